/*
 * Base for the parsed server responses: parse takes the raw text, sets status and errorCode, and
 * hands the decoded map to the subclass's parseData only when status is ok. A body of exactly 600
 * that fails the shape check becomes server.netover and is not decoded. Any other text is decoded
 * by toMap and read for status and errcode. checkJson may set status to server.handler.missing,
 * but a later successful decode overwrites it.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 基础响应类
 *
 */
public abstract class BaseResponse implements Serializable
{
    /**
     * Stays server.unknow when toMap gives null or an empty map.
     */
    public String status = "server.unknow";

    public String errorCode = "server.unknow";

    /**
     * 将字符串转成该类
     */
    public void parse(String data)
    {
        // checkJson runs first and may already set status; example: the body "600" fails the
        // pattern, so status becomes server.netover and no map is decoded.
        if(!checkJson(data) && data.equals(String.valueOf(600)))
        {
            status = "server.netover";
        }
        else
        {
            HashMap<String,Object> map = toMap(data);

            if(map != null && map.size()>0)
            {
                // 状态
                if(map.containsKey("status") && map.get("status") instanceof String){
                    status = (String)map.get("status");
                }else{
                    // An absent or non-string status becomes server.nodata, which neither branch
                    // below handles, so nothing further is read.
                    status = "server.nodata";
                }

                if(status.equals("ok"))
                {
                    // 获取到数据
                    parseData(map);
                }
                else if(status.equals("error"))
                {
                    // errorCode keeps its default unless errcode is a string.
                    if(map.containsKey("errcode") && map.get("errcode") instanceof String)
                    {
                        errorCode = (String)map.get("errcode");
                    }
                }
            }
        }
    }

    protected abstract void parseData(HashMap<String, Object> data);

    public HashMap<String,Object> toMap(String response)
    {
        return CommonUtils.parseJsonToMap(response);
    }

    public boolean checkJson(String data)
    {
        boolean result = false;

        if(TextUtils.isEmpty(data) == false)
        {

            // Needs a brace, then "status": and later "data": in that order, then a closing brace;
            // this checks the shape of the text only, not that it is valid JSON.
            String reg = "\\{([\\w\\W]*)\"status\":([\\w\\W]+)\"data\":([\\w\\W]+)\\}";
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(data);
            if(matcher.find() == true)
            {
                result = true;
                System.out.println("符合json格式");
            }
            else
            {
                System.out.println("不符合json格式" + data);
                status = "server.handler.missing";
            }
        }

        return result;
    }
}
