/*
 * Immutable holder for a dialog's title, message, button list and cancelable flag; all four are
 * set once in the constructor and only read back through getters.
 */
package ir.cyritro.app.ui;

import java.util.List;

/**
 * Alert request for showing dialogs
 */
final class AlertRequest {
    private final String title;
    private final String message;
    private final List<AlertButton> buttons;
    private final boolean cancelable;
    
    public AlertRequest(
        String title,
        String message,
        List<AlertButton> buttons,
        boolean cancelable
    ) {
        this.title = title;
        this.message = message;
        // The caller's list reference is stored as is, so later changes to that list show through
        // getButtons.
        this.buttons = buttons;
        this.cancelable = cancelable;
    }
    
    public List<AlertButton> getButtons() {
        return buttons;
    }
    
    public boolean getCancelable() {
        return cancelable;
    }
    
    public String getMessage() {
        return message;
    }
    
    public String getTitle() {
        return title;
    }
}
