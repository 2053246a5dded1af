package titleBar;

import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableStringBuilder;

import unnamed.EditableCallback;

/**
 * Stand-in for the title bar's search box that MyMapActivity names as titleBar.searchEdit (no class
 * in the tree holds it). It shows nothing: it keeps the search text, and each setText hands the new
 * text to the registered EditableCallback, as typing into the box would.
 */
public final class searchEdit {
    private static final SpannableStringBuilder text = new SpannableStringBuilder();
    private static EditableCallback callback;

    private searchEdit() {
    }

    public static void setEditableCallback(EditableCallback editableCallback) {
        callback = editableCallback;
    }

    public static Editable getText() {
        return text;
    }

    public static void setText(CharSequence value) {
        text.replace(0, text.length(), value);
        if (callback != null) {
            callback.onEditableChanged(text);
        }
    }

    /** The box has no window of its own. */
    public static IBinder getWindowToken() {
        return null;
    }
}
