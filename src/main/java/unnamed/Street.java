/*
 * Plain data holder with public text fields and no logic; StreetAdapter reads only id and name.
 */
package unnamed;

/**
 * A street of a district.
 */
public class Street {

	public String nickname;

	public String avatarUrl;

	public String accessToken;

	public String id;

	public String name;

	public String remark;
	public String type, parentType, parentId, timestampUpdate;
}
