/*
 * Turns a paged comment response into a CommentList. parseData walks data.list, builds one Comment
 * per entry through parseComment and appends them in list order, then copies the paging numbers
 * from data.count. commentList is created once with the object, so calling parseData twice on one
 * instance adds to the same comments list. Each nested level is checked with containsKey and
 * instanceof, so a missing or wrongly typed level is skipped without error and leaves the list or
 * paging fields as they were.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品点评列表 Response
 * 
 */
public class CommentListResponse extends BaseResponse implements Serializable {
	
	public CommentList commentList = new CommentList();
	
	/**
	 * Copies one raw comment map into a new Comment; img fills image and timestamp_update is read
	 * as a long, and the second argument passed to ValueUtils differs per field, such as
	 * "approved" for status and "1" for anonymous.
	 */
	private Comment parseComment(HashMap<String, Object> commentMap) {

		Comment comment = new Comment();
		
		comment.id = ValueUtils.toText(commentMap.get("id"), null);
		comment.productId = ValueUtils.toText(commentMap.get("product_id"), null);
		comment.userId = ValueUtils.toText(commentMap.get("user_id"), null);
		comment.userName = ValueUtils.toText(commentMap.get("user_name"), null);
		comment.score = ValueUtils.toInteger(commentMap.get("score"), 0);
		comment.content = ValueUtils.toText(commentMap.get("content"), "");
		comment.reply = ValueUtils.toText(commentMap.get("reply"), null);
		comment.status = ValueUtils.toText(commentMap.get("status"), "approved");
		comment.timestampUpdate = ValueUtils.toLong(commentMap.get("timestamp_update"), 0L);
		comment.anonymous = ValueUtils.toText(commentMap.get("anonymous"), "1");
		comment.image = ValueUtils.toText(commentMap.get("img"), null);
		
		return comment;
		
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void parseData(HashMap<String, Object> responseMap) {

		if (responseMap.containsKey("data")) {

			Object item = responseMap.get("data");
			if (item instanceof HashMap) {

				HashMap<String, Object> dataMap = (HashMap<String, Object>) item;
				
				if (dataMap != null && dataMap.size() >= 1) {

					if (dataMap.containsKey("list")) {

						Object list = dataMap.get("list");
						if (list instanceof ArrayList) {

							// The cast does not check element types, so a list entry that is not a
							// map throws ClassCastException when it reaches parseComment.
							ArrayList<HashMap<String, Object>> commentMapList = (ArrayList<HashMap<String, Object>>) list;
							for (int commentCount = 0; commentCount < commentMapList.size(); commentCount++) {

								Comment comment = parseComment(commentMapList.get(commentCount));
								if (comment != null) {

									commentList.comments.add(comment);
								}
							}
						}
					}
					
					if (dataMap.containsKey("count")) {
						
						Object count = dataMap.get("count");
						if (count instanceof HashMap) {
							
							HashMap<String, Object> countMap = (HashMap<String, Object>) count;
							// The count map holds perpage, pageall and pagenow, which land in
							// pageSize, pageAll and page.
							commentList.total = ValueUtils.toInteger(countMap.get("total"), 0);
							commentList.pageSize = ValueUtils.toInteger(countMap.get("perpage"), 0);
							commentList.pageAll = ValueUtils.toInteger(countMap.get("pageall"), 0);
							commentList.page = ValueUtils.toInteger(countMap.get("pagenow"), 0);
							commentList.paged = ValueUtils.toBoolean(countMap.get("paged"), true);
							
						}
					}
				}
			}
		}
	}	
}
