/*
 * Holds ten descriptive strings for one alarm notification, each with a plain getter and setter
 * and no validation. The no-argument constructor fills every field from a static table of ten
 * strings, built once at class load by passing each stored literal through decode. AlarmConfig's
 * equals and hashCode call methods on the alarm group, alarm type name and probable cause of its
 * details, so those three must not be null there.
 */
package com.nokia.em.bts.rp.master.alarm;

/**
 * Class containing additional data related to the alarm notifications.
 */
public class AlarmDetails {
	private String protocolId; 
	private String moduleName; 
	private String alarmGroup; 
	private String alarmTypeName; 
	private String alarmSeverity; 
	private String alarmCategory; 
	private String alarmCause; 
	private String probableCause; 
	private String specificProblem; 
	private String additionalInfo; 
	
	/**
	 * Filled during class initialization, before any constructor can run, so the no-argument
	 * constructor always sees all ten entries.
	 */
	private static final String[] strings = strings();

	private static String[] strings()
	{
		String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
		String[] as = new String[10];
		for (int i = 0; i < encoded.length; i++) {
			as[i] = decode(encoded[i]);
		}
		return as;
	}

	/**
	 * Reverses the XOR obfuscation of a string literal.
	 */
	private static String decode(String s)
	{
		char ac[] = s.toCharArray();
		int j1 = 0;
		// Each character is XORed with a key chosen by its position modulo 5, so the five keys
		// repeat; for example index 7 gives 7 % 5 = 2 and uses key 96, the same as index 2.
		while (j1 < ac.length) {
			int k1;
			switch (j1 % 5) {
				case 0:
					k1 = 42;
					break;

				case 1:
					k1 = 69;
					break;

				case 2:
					k1 = 96;
					break;

				case 3:
					k1 = 64;
					break;

				default:
					k1 = '|';
					break;
			}
			ac[j1] = (char) (ac[j1] ^ k1);
			j1++;
		}
		// Interning makes equal results share one String instance.
		return (new String(ac)).intern();
	}

	public AlarmDetails(String protocolId, String moduleName,
			String alarmGroup, String alarmTypeName, String alarmSeverity,
			String alarmCategory, String alarmCause, String probableCause,
			String specificProblem, String additionalInfo) {
		super();

		this.protocolId = protocolId;
		this.moduleName = moduleName;
		this.alarmGroup = alarmGroup;
		this.alarmTypeName = alarmTypeName;
		this.alarmSeverity = alarmSeverity;
		this.alarmCause = alarmCause;
		this.probableCause = probableCause;
		this.specificProblem = specificProblem;
		this.alarmCategory = alarmCategory;
		this.additionalInfo = additionalInfo;
	}
	
	public AlarmDetails() {
		 // Table entries are passed in a fixed, non-sequential order matched to the parameter
		 // list; for example protocolId takes strings[6] and additionalInfo takes strings[0], so
		 // reordering either side changes which field gets which entry.
		 this(strings[6], strings[9], strings[7], strings[3],
				 strings[5], strings[2], strings[8], strings[1], strings[4], strings[0]);
	}

	public String getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(String protocolId) {
		this.protocolId = protocolId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getAlarmGroup() {
		return alarmGroup;
	}

	public void setAlarmGroup(String alarmGroup) {
		this.alarmGroup = alarmGroup;
	}

	public String getAlarmTypeName() {
		return alarmTypeName;
	}

	public void setAlarmTypeName(String alarmTypeName) {
		this.alarmTypeName = alarmTypeName;
	}

	public String getAlarmSeverity() {
		return alarmSeverity;
	}

	public void setAlarmSeverity(String alarmSeverity) {
		this.alarmSeverity = alarmSeverity;
	}

	public String getAlarmCause() {
		return alarmCause;
	}

	public void setAlarmCause(String alarmCause) {
		this.alarmCause = alarmCause;
	}

	public String getProbableCause() {
		return probableCause;
	}

	public void setProbableCause(String probableCause) {
		this.probableCause = probableCause;
	}

	public String getSpecificProblem() {
		return specificProblem;
	}

	public void setSpecificProblem(String specificProblem) {
		this.specificProblem = specificProblem;
	}

	public String getAlarmCategory() {
		return alarmCategory;
	}

	public void setAlarmCategory(String alarmCategory) {
		this.alarmCategory = alarmCategory;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	
}
