/*
 * Callback ResponseJson invokes with a message or data and its tag.
 */
package volley.interfaces;

public interface DoSomeThing {
    public void actionResponse(String response, String tag);
}
