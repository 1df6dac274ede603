/*
 * Wraps one AllGameCommentResult comment. It is fixed at construction because there is no setter,
 * and null is stored as given.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class CommentItem {
    private AllGameCommentResult.Result.Comment comment;

    public CommentItem(AllGameCommentResult.Result.Comment comment) {
        this.comment = comment;
    }

    public AllGameCommentResult.Result.Comment getComment() {
        return comment;
    }
}
