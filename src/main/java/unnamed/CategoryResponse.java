/*
 * Builds a category tree from the list under data: parseCategory reads one entry and recurses into
 * its sublogs, and parseData collects the top-level entries and adds a synthetic "全部分类" entry
 * whose level is the sum of theirs. mode, fixed at construction, caps the list at 15 entries when
 * 1 and decides where the synthetic entry goes: first for 0, last for 1, left out otherwise. Every
 * node with a sublogs list also gets a "全部" child in front, whose level is the sum of its
 * children's levels.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类响应
 *
 */
public class CategoryResponse extends BaseResponse implements Serializable
{
    public int mode = 0;

    public List<Category> categories = new ArrayList<Category>();

    public CategoryResponse(int mode)
    {
        this.mode = mode;
    }

    private Category parseCategory(HashMap<String, Object> data)
    {
        Category category = new Category();
        category.id = (String)data.get("id");
        category.title = (String)data.get("parent");
        category.name = (String)data.get("name");
        category.image = (String)data.get("flag");
        category.remark = ValueUtils.toText(data.get("icon-raw"), "");
        // oslcount and procount must be present numeric strings; Integer.parseInt throws
        // NumberFormatException otherwise.
        category.level = Integer.parseInt((String)data.get("oslcount"));
        category.sort = Integer.parseInt((String)data.get("procount"));
        category.updateTime = ValueUtils.toLong(data.get("upstime"), 0L);

        category.children = new ArrayList<Category>();
        if(data.containsKey("sublogs") && data.get("sublogs") instanceof ArrayList)
        {
            int level = 0;
            ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String,Object>>)data.get("sublogs");
            for(int i=0;i<list.size();i++)
            {
                Category child = parseCategory(list.get(i));
                if(category != null)
                {
                    category.children.add(child);
                }
                // Each child's level already holds the sum of its own children, so a parent ends
                // up with the total over its leaves' oslcount values.
                level += child.level;
            }

            Category all = new Category();
            // all takes the parent's id and an empty child list.
            all.id = category.id;
            all.name = "全部";
            all.level = level;
            all.children = new ArrayList<Category>();
            // The node's own oslcount is replaced by the sum; with children at 3 and 4 it becomes
            // 7.
            category.level = level;
            // Inserted at index 0 after the loop, so the real children follow it in list order.
            category.children.add(0, all);
        }

        return category;
    }

    @Override
    protected void parseData(HashMap<String, Object> data)
    {
        if(data.containsKey("data") && data.get("data") instanceof HashMap)
        {
            HashMap<String, Object> dataMap;
            dataMap = (HashMap<String, Object>)data.get("data");
            if(dataMap != null && dataMap.size() >= 1 && dataMap.containsKey("list") && dataMap.get("list") instanceof ArrayList)
            {
                ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String,Object>>)dataMap.get("list");

                int count = 0;
                if(mode == 1)
                {
                    // Example: 20 entries in mode 1 gives 15, while 12 entries gives 12.
                    count = list.size() < 16 ? list.size() : 15;
                }
                else
                {
                    count = list.size();
                }

                Category category = null;
                int level = 0;

                // 全部分类
                for(int j=0;j<count;j++)
                {
                    category = parseCategory(list.get(j));
                    if(category != null)
                    {
                        categories.add(category);
                    }
                    // Each category's level already includes its subtree, so the synthetic entry
                    // totals all leaf levels.
                    level += category.level;
                }

                category = new Category();
                category.id = "0";
                category.name = "全部分类";
                category.level = level;
                category.children = new ArrayList<Category>();

                // 按模式添加到开头或末尾
                switch(mode)
                {
                    case 0:
                        // Mode 0 puts the synthetic entry ahead of the parsed ones.
                        categories.add(0, category);
                        break;
                    case 1:
                        categories.add(category);
                        break;
                    // Other modes build the entry but never add it.
                    default:
                        break;
                }
            }
        }
    }
}
