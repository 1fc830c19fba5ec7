/*
 * Defines two int codes, 0 and 1, for choosing a bitmap restore mode.
 */
package app.lorvenia.editoractivity;

public class EditorSaveConstants {

    public static final int RESTORE_SAVED_BITMAP = 0;
    public static final int RESTORE_PREVIEW_BITMAP = 1;
}
