package com.torrino.dubbingai.model.db.dao;

import androidx.lifecycle.LiveData;

import com.torrino.dubbingai.model.db.entity.SubscribeSummary;
import com.torrino.dubbingai.model.db.entity.UserInfo;

/**
 * The logged-in user and the subscription summary; UserInfoDao_Impl holds the SQL.
 */
public interface UserInfoDao {

    void deleteAll();

    void insertUserInfo(UserInfo userInfo);

    void deleteSubscribeInfo();

    void insertSubscribeInfo(SubscribeSummary subscribeSummary);

    LiveData<UserInfo> getUserInfo();

    LiveData<SubscribeSummary> getSubscribeInfo();
}
