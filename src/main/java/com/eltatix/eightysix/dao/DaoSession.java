/*
 * Creates and holds the four greenDAO DAOs for one SQLite database. It registers each DAO with its
 * entity class, so the session's generic operations can send an entity to the right DAO. The
 * constructor clones each DAO's config from the shared map before setting its identity scope, so
 * each session gets its own scopes, and clear empties them.
 */
package com.eltatix.eightysix.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig conversationDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig friendConversationDaoConfig;
    private final DaoConfig friendMessageDaoConfig;

    private final ConversationDao conversationDao;
    private final MessageDao messageDao;
    private final FriendConversationDao friendConversationDao;
    private final FriendMessageDao friendMessageDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
        daoConfigMap) {
        super(db);

        // The map must hold a config for each of the four DAO classes; if one is missing, get
        // returns null and clone throws NullPointerException.
        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        friendConversationDaoConfig = daoConfigMap.get(FriendConversationDao.class).clone();
        friendConversationDaoConfig.initIdentityScope(type);

        friendMessageDaoConfig = daoConfigMap.get(FriendMessageDao.class).clone();
        friendMessageDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs are cloned and scoped, since each DAO
        // receives its config and this session.
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        friendConversationDao = new FriendConversationDao(friendConversationDaoConfig, this);
        friendMessageDao = new FriendMessageDao(friendMessageDaoConfig, this);

        registerDao(Conversation.class, conversationDao);
        registerDao(Message.class, messageDao);
        registerDao(FriendConversation.class, friendConversationDao);
        registerDao(FriendMessage.class, friendMessageDao);
    }

    /**
     * Emptying the scopes drops cached entity objects, so later loads build fresh objects from the
     * database.
     */
    public void clear() {
        conversationDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        friendConversationDaoConfig.getIdentityScope().clear();
        friendMessageDaoConfig.getIdentityScope().clear();
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public FriendConversationDao getFriendConversationDao() {
        return friendConversationDao;
    }

    public FriendMessageDao getFriendMessageDao() {
        return friendMessageDao;
    }

}
