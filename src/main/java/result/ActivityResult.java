/*
 * The result code of a started activity, handed to IntentLauncher callbacks.
 */
package result;

public class ActivityResult {
    private final int resultCode;

    public ActivityResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
