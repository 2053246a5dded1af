package unnamed;

/**
 * One tab of the invitation screen: its label and the type of list it loads.
 */
public class InvitationTab {
	/**
	 * Both fields are set once in the constructor. This class has no setters.
	 */
	private String name;
	private String type;

	public InvitationTab(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * The label, as a list adapter shows it.
	 */
	@Override
	public String toString() {
		return name;
	}
}
