package cn.smssdk.utils;

/**
 * Stand-in for the SMSSDK log: warnings go to the standard output.
 */
public class SMSLog {
	private static final SMSLog instance = new SMSLog();

	public static SMSLog getInstance() {
		return instance;
	}

	public void w(Throwable t) {
		System.out.println("SMSLog: " + t);
	}
}
