/*
 * Returns ids "1", "2", "3" and so on from one static counter that all callers of next share.
 */
package ir.cyritro.app.ui;

final class ImageUploadIds {
    public static final ImageUploadIds INSTANCE = new ImageUploadIds();
    private static long counter;
    
    private ImageUploadIds() {
    }
    
    public static String next() {
        counter += 1L;
        return String.valueOf(counter);
    }
}
