/*
 * Runs every network action of a circle topic: loading the topic and its comment pages, following
 * a user, liking and unliking, posting a comment or reply, deleting a comment or topic, and
 * checking whether the current user may message someone. Each method builds the same request. A
 * millisecond timestamp goes into the URL and into a DESede key. A siteId=140 query string naming
 * the server method is encrypted under that key. The reply is decoded with the same key into a
 * typed bean. Results arrive through callbacks, and each call ends in exactly one presenter
 * method. The presenter reference is the only state the calls share, so they can run in any order.
 */
package com.ixnevex.cloud.webtv.yunshang.circle.detail;

import android.net.Uri;
import android.util.Log;

import com.ixnevex.cloud.webtv.yunshang.base.BaseBean;
import com.ixnevex.cloud.webtv.yunshang.base.DeCodeGenericsCallback;
import com.ixnevex.cloud.webtv.yunshang.base.JsonGenericsSerializator;
import com.ixnevex.cloud.webtv.yunshang.config.MyConfig;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonCircleDetail;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonCirclePost;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonShieldResult;
import com.ixnevex.cloud.webtv.yunshang.utils.ContextUtilts;
import com.ixnevex.cloud.webtv.yunshang.utils.DESedeUtil;
import com.ixnevex.cloud.webtv.yunshang.utils.LoginUtils;
import com.ixnevex.cloud.webtv.yunshang.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class CircleDetailModel implements CircleDetailContract.CircleDetailModel {
    /**
     * Receives every outcome; it is set once in the constructor and used without a null check, so
     * it must be non-null.
     */
    private CircleDetailPresenter mPresenter;
    public CircleDetailModel(CircleDetailPresenter mPresenter){
        this.mPresenter = mPresenter;
    }
    @Override
    public void getDetail(String topicId) {
        // The URL and the key are both derived from this one value, so a request and its reply
        // decoding always agree. For example, 14:05:09.123 gives a string ending "140509123".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        final String time = sdf.format(new Date());
        final String code = "XX" + time + "XXXXX";
        String url = "http://societyapi.example/api?timestamp=" + time;

        OkHttpUtils.postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=140&method=topicInfo&username="+MyConfig.userName+"&topicId="+topicId))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<JsonCircleDetail>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A cancelled detail request is silent; only real failures are reported.
                        if (!call.isCanceled()){
                            Log.e("error_http",e.getMessage()==null?"null":e.getMessage());
                            // The first argument of setError tells the presenter which request
                            // failed. 0 is a transport failure loading the detail, 1 is a non-200
                            // reply to it, and 2 is used by comment loading.
                            mPresenter.setError(0,"网络异常，解析失败！");
                        }
                    }

                    @Override
                    public void onResponse(JsonCircleDetail response, int id) {
                        if (response.getCode() == 200){
                            mPresenter.setDetail(response.getData());
                        }else {
                            mPresenter.setError(1,LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }

    @Override
    public void getComment(String topicId, String lastId) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        final String time = sdf.format(new Date());
        final String code = "XX" + time + "XXXXX";
        String url = "http://societyapi.example/api?timestamp=" + time;

        OkHttpUtils.postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=140&method=getPostInfo&username="+MyConfig.userName+"&topicId="+topicId+"&lastPostId="+lastId))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<JsonCirclePost>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures and non-200 replies both use error kind 2, so the
                        // presenter sees a single comment-loading failure either way.
                        Log.e("error_http",e.getMessage()==null?"null":e.getMessage());
                        mPresenter.setError(2,"网络异常，加载失败！");
                    }

                    @Override
                    public void onResponse(JsonCirclePost response, int id) {
                        if (response.getCode() == 200){
                            // The data goes to setComment as a raw List, so its element type is
                            // not checked here.
                            mPresenter.setComment((List) response.getData());
                        }else {
                            mPresenter.setError(2,LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }

    @Override
    public void doFollow(String dstUserName) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        final String time = sdf.format(new Date());
        final String code = "XX" + time + "XXXXX";
        String url = "http://societyapi.example/api?timestamp=" + time;

        OkHttpUtils.postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=140&method=follow&username="+MyConfig.userName+"&dstUsername="+dstUserName))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http",e.getMessage()==null?"null":e.getMessage());
                        mPresenter.followError("网络异常，关注失败！");
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        // Only code 200 counts as followed; other codes become the message from
                        // getCircleMessage.
                        if (response.getCode() == 200){
                            mPresenter.followSuccess("关注成功！");
                        }else {
                            mPresenter.followError(LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }

    @Override
    public void doLove(String topicId) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        final String time = sdf.format(new Date());
        final String code = "XX" + time + "XXXXX";
        String url = "http://societyapi.example/api?timestamp=" + time;

        OkHttpUtils.postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=140&method=loveTopic&username="+MyConfig.userName+"&topicId="+topicId))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http",e.getMessage()==null?"null":e.getMessage());
                        mPresenter.doLoveError("网络异常，点赞失败！");
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        if (response.getCode() == 200){
                            mPresenter.doLoveSuccess();
                        }else {
                            // Before the code is mapped to user text, it is logged together with
                            // the server's own message.
                            Log.e("error_love",response.getCode()+","+response.getMessage());
                            mPresenter.doLoveError(LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }

    @Override
    public void undoLove(String topicId) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        final String time = sdf.format(new Date());
        final String code = "XX" + time + "XXXXX";
        String url = "http://societyapi.example/api?timestamp=" + time;

        OkHttpUtils.postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=140&method=cancleLove&username="+MyConfig.userName+"&topicId="+topicId))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http",e.getMessage()==null?"null":e.getMessage());
                        mPresenter.undoLoveError("网络异常，取消失败！");
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        if (response.getCode() == 200){
                            mPresenter.undoLoveSuccess();
                        }else {
                            Log.e("error_love",response.getCode()+","+response.getMessage());
                            mPresenter.undoLoveError(LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }

    @Override
    public void sendMessage(String topicId, String content, final String dstUsername) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        final String time = sdf.format(new Date());
        final String code = "XX" + time + "XXXXX";
        String url = "http://societyapi.example/api?timestamp=" + time;

        OkHttpUtils.postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=140&method=createPost&username="+MyConfig.userName+"&topicId="+topicId+"&content="+Uri.encode(content)+"&reply="+dstUsername))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http",e.getMessage()==null?"null":e.getMessage());
                        mPresenter.commentError("网络异常，评论失败！");
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        if (response.getCode() == 200){
                            // The flag given to commentSuccess is 1 when dstUsername is non-empty,
                            // meaning a reply, and 0 for a top-level comment.
                            if (StringUtils.isNotEmpty(dstUsername)){
                                mPresenter.commentSuccess("评论成功！",1);
                            }else {
                                mPresenter.commentSuccess("评论成功！",0);
                            }
                        }else if(response.getCode() == 155){
                            mPresenter.commentError("您已经被管理员限制言论！");
                        }
                        else {
                            mPresenter.commentError(LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }

    @Override
    public void deleteComment(String postId) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        final String time = sdf.format(new Date());
        final String code = "XX" + time + "XXXXX";
        String url = "http://societyapi.example/api?timestamp=" + time;

        OkHttpUtils.postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=140&method=deletePost&username="+MyConfig.userName+"&postId="+postId))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // This failure path calls the presenter without logging.
                        mPresenter.deleteError("网络异常，删除失败！");
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        // The server code is not mapped here: every non-200 reply shows one fixed
                        // message, saying the comment may already be deleted and asking for a
                        // refresh.
                        if (response.getCode() == 200){
                            mPresenter.deleteSuccess();
                        }else {
                            mPresenter.deleteError("评论或已删除，请刷新后重试！");
                        }
                    }
                });
    }

    @Override
    public void deleteTopic(String topic) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        final String time = sdf.format(new Date());
        final String code = "XX" + time + "XXXXX";
        String url = "http://societyapi.example/api?timestamp=" + time;

        OkHttpUtils.postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=140&method=deleteTopic&username="+MyConfig.userName+"&topicId="+topic))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<BaseBean>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // When the exception has no message, concatenating with "" logs the text
                        // "null", the same result as the ternary used elsewhere.
                        Log.e("error_http",""+e.getMessage());
                        mPresenter.deleteTopicError("网络异常，删除失败！");
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        if (response.getCode() == 200){
                            mPresenter.deleteTopicSuccess();
                        }else {
                            // Every non-200 code gives one fixed message, saying the topic may
                            // already be gone.
                            mPresenter.deleteTopicError("该主题或已删除，删除失败！");
                        }
                    }
                });
    }

    @Override
    public void checkShield(final String dstUsername) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        final String time = sdf.format(new Date());
        final String code = "XX" + time + "XXXXX";
        String url = "http://societyapi.example/api?timestamp=" + time;

        OkHttpUtils.postByte()
                .url(url)
                .tag(ContextUtilts.getInstance().getmContext())
                .content(DESedeUtil.encryptMode(code,"siteId=140&method=mailPermit&username="+MyConfig.userName+"&dstUsername="+dstUsername))
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new DeCodeGenericsCallback<JsonShieldResult>(new JsonGenericsSerializator(),code) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("error_http",""+e.getMessage());
                        mPresenter.checkResult(0,"网络异常，稍后再试！");
                    }

                    @Override
                    public void onResponse(JsonShieldResult response, int id) {
                        if (response.getCode() == 200){
                            // The defriend flag is tested before the gag flag, so a user who is
                            // both defriended and gagged sees only the refusal message. getData is
                            // read without a null check on a 200 reply.
                            if (response.getData().isDefriend()){
                                mPresenter.checkResult(0,"对不起，对方拒绝和你聊天！");
                            }else if (response.getData().isGag()){
                                mPresenter.checkResult(0,"对不起，管理员禁言了你！");
                            }else {
                                mPresenter.checkResult(1,"success");
                            }
                        }else {
                            // Non-200 replies, like transport failures, give status 0, so the
                            // presenter cannot tell a server refusal from a network error except
                            // by the message.
                            mPresenter.checkResult(0,LoginUtils.getCircleMessage(response.getCode()));
                        }
                    }
                });
    }
}
