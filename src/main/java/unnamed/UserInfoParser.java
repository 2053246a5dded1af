/*
 * Reads a member profile from the "data" object of a parsed JSON response into a MemberInfo.
 * parseData leaves userInfo at its previous value (null on a new parser) when "data" is missing,
 * is not a HashMap, or is empty. Otherwise toUserInfo copies each field, defaulting text to null
 * and numbers to 0.
 */
package unnamed;

import java.util.HashMap;

public class UserInfoParser extends BaseResponse {
	
	public MemberInfo  userInfo;
	
	/**
	 * Several JSON keys differ from the field names: money feeds balance, id feeds uid, and
	 * lotteryphone feeds prizePhone.
	 */
	private MemberInfo  toUserInfo(HashMap<String, Object> json) {
		MemberInfo  userInfo = new MemberInfo ();
		userInfo.email = ValueUtils.toText(json.get("email"), null);
		userInfo.phone = ValueUtils.toText(json.get("phone"), null);
		userInfo.qq = ValueUtils.toText(json.get("qq"), null);
		userInfo.balance = ValueUtils.toText(json.get("money"), null);
		userInfo.uid = ValueUtils.toText(json.get("id"), null);
		userInfo.name = ValueUtils.toText(json.get("name"), null);
		userInfo.roleId = ValueUtils.toText(json.get("role_id"),null);
		userInfo.roleType = ValueUtils.toText(json.get("role_type"),null);
		userInfo.prizePhone = ValueUtils.toText(json.get("lotteryphone"),null);
		userInfo.favorites = ValueUtils.toInteger(json.get("favorites"), 0);
		userInfo.yesPay = ValueUtils.toInteger(json.get("yespay"), 0);
		userInfo.noPay = ValueUtils.toInteger(json.get("nopay"), 0);
		userInfo.refund = ValueUtils.toInteger(json.get("refund"), 0);
		userInfo.coupons = ValueUtils.toInteger(json.get("coupons"), 0);
		userInfo.prizesNum = ValueUtils.toInteger(json.get("prizesnum"), 0);
		userInfo.level = ValueUtils.toInteger(json.get("level"), 0);		
		return userInfo;
	}

	@Override
	protected void parseData(HashMap<String, Object> json) {
		if(json.containsKey("data")){
			if(json.get("data") instanceof HashMap){
				// instanceof cannot check generic parameters, so the keys are assumed to be
				// strings.
				HashMap<String, Object> dataMap = (HashMap<String, Object>)json.get("data");
				if(dataMap!=null&&dataMap.size()>=1){
					this.userInfo=toUserInfo(dataMap);					
				}		
			}
		}
	}
}
