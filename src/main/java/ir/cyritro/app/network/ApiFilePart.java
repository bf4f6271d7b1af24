/*
 * Immutable holder for one named file payload: a form field name, a file name, a MIME type and the
 * raw bytes. The byte array is stored as given, not copied, so later writes by the caller show
 * through getBytes.
 */
package ir.cyritro.app.network;

public final class ApiFilePart {
    public static final int $stable = 8;
    private final String fieldName;
    private final String fileName;
    private final String mimeType;
    private final byte[] bytes;

    public ApiFilePart(String fieldName, String fileName, String mimeType, byte[] bytes) {
        // Each getClass() call throws NullPointerException on a null argument before any field is
        // assigned.
        fieldName.getClass();
        fileName.getClass();
        mimeType.getClass();
        bytes.getClass();
        this.fieldName = fieldName;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    public final byte[] getBytes() {
        return this.bytes;
    }

    public final String getFieldName() {
        return this.fieldName;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getMimeType() {
        return this.mimeType;
    }
}
