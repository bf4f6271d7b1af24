/*
 * Mutable, package-private holder for a picker flow: the file used for a camera capture plus three
 * callbacks for media, permission and camera results. It has no logic of its own. Every field
 * starts null, and each getter returns whatever its setter last stored.
 */
package ir.cyritro.app.platform;

import java.io.File;

import kotlin.jvm.functions.Function1;

final class PickerState {
    private File cameraFile;
    /**
     * Raw Function1 types, so invoke takes and returns Object and any casting falls to the caller.
     */
    private Function1 mediaHandler;
    private Function1 permissionHandler;
    private Function1 cameraHandler;

    public final File getCameraFile() {
        return this.cameraFile;
    }

    public final Function1 getCameraHandler() {
        return this.cameraHandler;
    }

    public final Function1 getMediaHandler() {
        return this.mediaHandler;
    }

    public final Function1 getPermissionHandler() {
        return this.permissionHandler;
    }

    public final void setCameraFile(File file) {
        this.cameraFile = file;
    }

    public final void setCameraHandler(Function1 function1) {
        this.cameraHandler = function1;
    }

    public final void setMediaHandler(Function1 function1) {
        this.mediaHandler = function1;
    }

    public final void setPermissionHandler(Function1 function1) {
        this.permissionHandler = function1;
    }
}
