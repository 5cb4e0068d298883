/*
 * Declares callbacks for incoming messages, sending a password, stopping and completion.
 */
package unnamed;

public interface CommandCallback
{
    boolean onMessage(final String message);

    boolean send(String password);

    void stop();
    
    void onComplete();
}
