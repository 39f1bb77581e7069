/*
 * Row model for an expandable, multi-type list adapter. The question is a level-0 row of item type
 * 0, and its sub items are Content rows of item type 1 that hold the answer HTML. The adapter uses
 * the two getItemType values to choose a layout for each row.
 */
package sybeto.huozhu.plugin_certification.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 常见问题：标题一行（类型 0），展开后是 HTML 答案一行（Content，类型 1）
 */
public class QuestionModel extends AbstractExpandableItem<QuestionModel.Content> implements MultiItemEntity {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * The answer row, created separately and filled through setContent, since it has no
     * constructor arguments.
     */
    public static class Content implements MultiItemEntity {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }
}
