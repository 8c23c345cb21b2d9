// Stand-in for DSBridge's CompletionHandler (not served here): how an asynchronous bridge method answers the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {

    /** Answers the page with a value and ends the call. */
    void complete(T retValue);

    /** Ends the call with no value. */
    void complete();

    /** Sends a value to the page and keeps the call open. */
    void setProgressData(T value);
}
