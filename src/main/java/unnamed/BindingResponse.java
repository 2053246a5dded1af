package unnamed;

import java.util.HashMap;

/**
 * Maps keys into OrderDetail fields as they stand: "pid" to orderId, "uid" to name, "number" to
 * address, "username" to zip and "result" to status.
 */
public class BindingResponse extends BaseResponse {
	
	public OrderDetail binding;

	private OrderDetail parseBinding(HashMap<String, Object> result) {
		OrderDetail binding = new OrderDetail();
		// Every field defaults to "" when its key is missing.
		binding.orderId = ValueUtils.toText(result.get("pid"), "");
		binding.name = ValueUtils.toText(result.get("uid"), "");
		binding.phone = ValueUtils.toText(result.get("phone"), "");
		binding.address = ValueUtils.toText(result.get("number"), "");
		binding.zip = ValueUtils.toText(result.get("username"), "");
		binding.status = ValueUtils.toText(result.get("result"), "");
        return binding;
    }
	
    @Override
    protected void parseData(HashMap<String, Object> data) {         
        // 解析数据
        if (data.containsKey("data") && data.get("data") instanceof HashMap) {
            HashMap<String, Object> object = (HashMap) data.get("data");
            if (object != null && object.size() >= 1) {
                binding = parseBinding(object);
            }
        }
    }
	
}
