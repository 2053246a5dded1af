/*
 * Keeps only status and errorCode; its parseData reads nothing from an ok response.
 */
package unnamed;

import java.util.HashMap;

/**
 * 空响应
 *
 */
public class EmptyResponse extends BaseResponse
{
    @Override
    protected void parseData(HashMap<String,Object> data)
    {

    }
}
