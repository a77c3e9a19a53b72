package cn.smssdk;

/**
 * Stand-in for the SMSSDK event handler: the app overrides afterEvent.
 */
public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
