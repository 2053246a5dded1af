package unnamed;

/**
 * 帐号对象
 * 
 */
public class AccountInfo {

	public String nickname;

	public String avatarUrl;

	public String accessToken;

	public String openId;

	public String email;

	public String remark;
	public String type, parentType, parentId, timestampUpdate;
}
