package unnamed;

import java.util.HashMap;

/**
 * 用户响应类
 *
 */
public class UserResponse extends BaseResponse
{
    public BankInfo user;

    /**
     * qq and phone are cast directly; the booleans default to true and false when absent.
     */
    private BankInfo parseUser(HashMap<String,Object> data)
    {
        BankInfo user = new BankInfo();

        user.bankName = (String)data.get("qq");
        user.account = (String)data.get("phone");
        user.isDefault = ValueUtils.toBoolean(data.get("register.closemail"), true);
        user.verified = ValueUtils.toBoolean(data.get("default_cart.open"), false);;

        return user;
    }

    @Override
    protected void parseData(HashMap<String,Object> map)
    {
        // user stays null unless data is a non-empty map.
        if(map.containsKey("data") && map.get("data") instanceof HashMap)
        {
            HashMap<String, Object> data = (HashMap<String, Object>)map.get("data");
            if(data != null && data.size() >= 1)
            {
                this.user = parseUser(data);
            }
        }
    }
}
