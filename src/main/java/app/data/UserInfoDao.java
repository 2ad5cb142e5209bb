/*
 * Wraps the shared DbManager from DatabaseHolder with insert, update, delete and query operations
 * for UserInfo records. Each method catches DbException and only prints its stack trace, so
 * callers get no failure signal: the write methods just return, and the two queries return null.
 */
package app.data;

import com.bs.traTwo.bean.UserInfo;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class UserInfoDao {

    /**
     * 数据库管理器
     */
    public final DbManager db;

    /**
     * The first construction opens the database through DatabaseHolder.getDatabase, and every
     * instance shares the same DbManager.
     */
    public UserInfoDao() {
        db = DatabaseHolder.getInstance().getDatabase();
    }

    // 插入
    public void replaceUserInfo(UserInfo userInfo) {
        try {
            db.replace(userInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 更新
    public void saveOrUpdateUserInfo(UserInfo userInfo) {
        try {
            db.saveOrUpdate(userInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 删除
    public void deleteUserInfo(WhereBuilder whereBuilder) {
        try {
            db.delete(UserInfo.class, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 修改
    public void updateUserInfo(UserInfo userInfo, String... strings) {
        try {
            db.update(userInfo,strings);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 查询
    public List<UserInfo> findAllUserInfo(Class<UserInfo> cls) {
        // Stays null when findAll throws, so callers must check for null before iterating.
        List<UserInfo> userInfoList =null;
        try {
            userInfoList =db.findAll(cls);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userInfoList;
    }

    // 查询
    public List<UserInfo> findUserInfoWhere(Class<UserInfo> cls, WhereBuilder whereBuilder) {
        // Stays null when the query throws; otherwise it holds the rows that match whereBuilder.
        List<UserInfo> userInfoList =null;
        try {
            userInfoList = db.selector(cls).where(whereBuilder).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userInfoList;
    }

}
