/*
 * Turns the server's contact settings into a ContactInfo. qq and phone are copied as strings, and
 * the two switches are read from the dotted keys register.closemail and default_cart.open through
 * ValueUtils.toBoolean.
 */
package unnamed;

import java.util.HashMap;

/**
 * 联系方式响应类
 *
 */
public class ContactInfoResponse extends BaseResponse
{
    public ContactInfo contactInfo;

    private ContactInfo parseContactInfo(HashMap<String,Object> data)
    {
        ContactInfo info = new ContactInfo();

        info.qq = (String)data.get("qq");
        info.phone = (String)data.get("phone");
        // The second argument differs per key: true for register.closemail and false for
        // default_cart.open.
        info.closeMail = ValueUtils.toBoolean(data.get("register.closemail"), true);
        info.cartOpen = ValueUtils.toBoolean(data.get("default_cart.open"), false);;

        return info;
    }

    @Override
    protected void parseData(HashMap<String,Object> map)
    {
        // contactInfo stays null unless data is a non-empty map.
        if(map.containsKey("data") && map.get("data") instanceof HashMap)
        {
            HashMap<String, Object> data = (HashMap<String, Object>)map.get("data");
            if(data != null && data.size() >= 1)
            {
                this.contactInfo = parseContactInfo(data);
            }
        }
    }
}
