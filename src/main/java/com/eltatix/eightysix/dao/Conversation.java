/*
 * Holds one conversation row as plain fields with getters and setters; DaoSession registers the
 * class with ConversationDao for greenDAO persistence. Every field uses a boxed type, so each one
 * can be null. No value is checked, converted or derived when it is set or read.
 */
package com.eltatix.eightysix.dao;

public class Conversation {

    /**
     * A Long rather than a long, so an unsaved object can carry no id at all.
     */
    private Long id;
    private String userId;
    private String chatId;
    private String postId;
    private String postSource;
    private String postContent;
    private String portrait;
    private String portraitColor;
    private String myPortrait;
    private String myPortraitColor;
    private String bgUrl;
    private String bgColor;
    private String commentId;
    private String commentContent;
    private String relation;
    private String lastMsg;
    /**
     * Stored as a Long; unboxing a null timestamp into a long, for example in a numeric
     * comparison, throws NullPointerException.
     */
    private Long timestamp;
    /**
     * unreadCount is nullable too, so code that increments it must handle null first, since ++ on
     * a null Long throws NullPointerException.
     */
    private Long unreadCount;
    /**
     * The three Boolean flags can be null as well as true or false, so a plain if on getFavorite,
     * getOnline or getBanned throws when the flag is unset.
     */
    private Boolean favorite;
    private Long offlineDuration;
    private Boolean online;
    private Boolean banned;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public Conversation() {
    }

    /**
     * Sets only the id and leaves the other twenty-one fields null.
     */
    public Conversation(Long id) {
        this.id = id;
    }

    /**
     * Assigns all twenty-two fields by position. Fifteen String parameters sit side by side, so
     * swapping two of them compiles silently and stores the values in the wrong fields.
     */
    public Conversation(Long id, String userId, String chatId, String postId, String postSource, String postContent, String portrait, String portraitColor, String myPortrait, String myPortraitColor, String bgUrl, String bgColor, String commentId, String commentContent, String relation, String lastMsg, Long timestamp, Long unreadCount, Boolean favorite, Long offlineDuration, Boolean online, Boolean banned) {
        this.id = id;
        this.userId = userId;
        this.chatId = chatId;
        this.postId = postId;
        this.postSource = postSource;
        this.postContent = postContent;
        this.portrait = portrait;
        this.portraitColor = portraitColor;
        this.myPortrait = myPortrait;
        this.myPortraitColor = myPortraitColor;
        this.bgUrl = bgUrl;
        this.bgColor = bgColor;
        this.commentId = commentId;
        this.commentContent = commentContent;
        this.relation = relation;
        this.lastMsg = lastMsg;
        this.timestamp = timestamp;
        this.unreadCount = unreadCount;
        this.favorite = favorite;
        this.offlineDuration = offlineDuration;
        this.online = online;
        this.banned = banned;
    }

    /**
     * Getters return the stored reference as is, so an unset field comes back as null.
     */
    public Long getId() {
        return id;
    }

    /**
     * Setters store the argument with no check, so passing null is accepted and clears the field.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostSource() {
        return postSource;
    }

    public void setPostSource(String postSource) {
        this.postSource = postSource;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getPortraitColor() {
        return portraitColor;
    }

    public void setPortraitColor(String portraitColor) {
        this.portraitColor = portraitColor;
    }

    public String getMyPortrait() {
        return myPortrait;
    }

    public void setMyPortrait(String myPortrait) {
        this.myPortrait = myPortrait;
    }

    public String getMyPortraitColor() {
        return myPortraitColor;
    }

    public void setMyPortraitColor(String myPortraitColor) {
        this.myPortraitColor = myPortraitColor;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns null, not zero, when no count was set.
     */
    public Long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Like timestamp, offlineDuration is a nullable Long; this class does not fix its unit.
     */
    public Long getOfflineDuration() {
        return offlineDuration;
    }

    public void setOfflineDuration(Long offlineDuration) {
        this.offlineDuration = offlineDuration;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public Boolean getBanned() {
        return banned;
    }

    /**
     * Passing null here makes getBanned return null rather than false.
     */
    public void setBanned(Boolean banned) {
        this.banned = banned;
    }

}
