/*
 * Sends HTTP GET requests through HttpDataUtils.getJsonFromNet, turns each JSON response into
 * model objects with Gson or org.json, and reports the result to the caller's Handler as a
 * Message. Most methods append BaseUtils.getUrlSuffix(context) to the URL, parse the body in the
 * success callback, and send a method-specific what code with the parsed value as obj. A parse
 * exception and both failure callbacks all send an empty NETWORKERRORNUM message, so the handler
 * cannot tell a bad body from a lost connection. Several methods reassign shared fields, and each
 * success message carries that same reference.
 */
package com.tellelix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.common.Constants;
import com.tellelix.common.model.CinemasJson;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsonToDataUtils {
    /**
     * Used only to build the query suffix through BaseUtils.getUrlSuffix.
     */
    private Context context;
    /**
     * Holds the latest List<Json> from getJsonList, getAdvList or getCartoonVolumn; each call
     * first resets it to an empty list, then its callback replaces it with Gson's result, which
     * can be null.
     */
    private List<Json> m_wlist;
    /**
     * Result of getOtherJsonList: one inner list for each element of the response's top-level
     * array.
     */
    private List<List<Json>> lists;
    /**
     * Result of getCinemasJsonList, copied into a Json before it reaches the handler.
     */
    private CinemasJson cinemasJson;
    /**
     * Result of getHomeJsonList.
     */
    private List<HomeJson> m_whomelist;

    /**
     * The context is kept for the object's lifetime and read on every request that adds the
     * suffix.
     */
    public JsonToDataUtils(Context context) {
        this.context = context;
    }

    /**
     * Fetches a JSON array of Json items and routes it by content. Example: a body with one
     * element whose getVcmessage() is non-null yields what = SERVERBACKMESSAGE with that single
     * Json as obj; a body with two elements, or one element without a message, yields
     * GETDATASUCCESS with the whole list.
     */
    public void getJsonList(UserInfo user_info, String url,
                            final Handler handler) {
        // The suffix is joined with "?", so the given URL must not already carry a query string.
        String final_url = url + "?" + BaseUtils.getUrlSuffix(context);
        m_wlist = new ArrayList<Json>();
        HttpDataUtils.getJsonFromNet(user_info, HttpRequest.HttpMethod.GET,
                final_url, null, new HttpDataUtilsCallback<String>() {
                    @Override
                    public void onGetTrueDataSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            // Gson returns null for an empty body, which the else branch below
                            // forwards as GETDATASUCCESS with a null obj rather than as an error.
                            m_wlist = gson.fromJson(
                                    result,
                                    new TypeToken<List<Json>>() {
                                    }.getType());
                            if (m_wlist != null && m_wlist.size() > 0) {
                                Message msg = new Message();
                                // A lone element that has a message is treated as a server notice
                                // instead of data.
                                if (m_wlist.size() == 1) {
                                    if (m_wlist.get(0).getVcmessage() != null) {
                                        msg.what = Constants.SERVERBACKMESSAGE;
                                        msg.obj = m_wlist.get(0);
                                    } else {
                                        msg.what = Constants.GETDATASUCCESS;
                                        msg.obj = m_wlist;
                                    }
                                } else {
                                    msg.what = Constants.GETDATASUCCESS;
                                    msg.obj = m_wlist;
                                }
                                // The Handler processes the message on its own thread, so obj is
                                // read there after this callback has returned.
                                handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = Constants.GETDATASUCCESS;
                                msg.obj = m_wlist;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            // Reached on malformed JSON or a type mismatch, which is reported the
                            // same way as a network failure.
                            handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                        }
                    }

                    @Override
                    public void onGetFaildDataSuccess(String result) {
                        // A failure reported by HttpDataUtils maps to the same code as a parse
                        // error.
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }

                    @Override
                    public void onConnectFaild(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }
                });

    }

    /**
     * Fetches a single cinema object and gives the handler a Json built from it, so a
     * GETDATASUCCESS receiver here gets one Json rather than a list.
     */
    public void getCinemasJsonList(UserInfo user_info, String url,
                                   final Handler handler) {
        String final_url = url + "?" + BaseUtils.getUrlSuffix(context);
        cinemasJson = new CinemasJson();
        HttpDataUtils.getJsonFromNet(user_info, HttpRequest.HttpMethod.GET,
                final_url, null, new HttpDataUtilsCallback<String>() {
                    @Override
                    public void onGetTrueDataSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            cinemasJson = gson.fromJson(
                                    result,
                                    new TypeToken<CinemasJson>() {
                                    }.getType());

                            // CinemasJson fields go into the positional Json constructor, and
                            // positions with no cinema counterpart get empty strings. If Gson
                            // returned null, the first getter throws and the catch sends
                            // NETWORKERRORNUM.
                            Json mJson = new Json(cinemasJson.getNid(),
                                    cinemasJson.getVcname(),
                                    cinemasJson.getVcmemo(),
                                    cinemasJson.getVcdirector(), "",
                                    cinemasJson.getNdelflag(), "",
                                    cinemasJson.getVcimagepath(),
                                    cinemasJson.getVcpburl(), "", "", "", "", "",
                                    cinemasJson.getFeetype());
                            Message msg = new Message();
                            msg.what = Constants.GETDATASUCCESS;
                            msg.obj = mJson;
                            handler.sendMessage(msg);

                        } catch (Exception e) {
                            handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                        }
                    }

                    @Override
                    public void onGetFaildDataSuccess(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }

                    @Override
                    public void onConnectFaild(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }
                });

    }

    /**
     * Fetches a JSON array of Json items without inspecting it; the GETADVSUCCESS code lets one
     * handler tell this result apart from GETDATASUCCESS replies.
     */
    public void getAdvList(UserInfo user_info, String url, final Handler handler) {
        String final_url = url + "?" + BaseUtils.getUrlSuffix(context);
        m_wlist = new ArrayList<Json>();
        HttpDataUtils.getJsonFromNet(user_info, HttpRequest.HttpMethod.GET,
                final_url, null, new HttpDataUtilsCallback<String>() {

                    @Override
                    public void onGetTrueDataSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            m_wlist = gson.fromJson(
                                    result,
                                    new TypeToken<List<Json>>() {
                                    }.getType());
                            // Unlike getJsonList, this makes no check for null, emptiness or a
                            // single message element.
                            Message msg = new Message();
                            msg.what = Constants.GETADVSUCCESS;
                            msg.obj = m_wlist;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                        }

                    }

                    @Override
                    public void onGetFaildDataSuccess(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }

                    @Override
                    public void onConnectFaild(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }
                });

    }

    /**
     * Follows the same pattern as getAdvList but parses HomeJson elements and replies with
     * GETDATASUCCESS.
     */
    public void getHomeJsonList(UserInfo user_info, String url,
                                final Handler handler) {
        String final_url = url + "?" + BaseUtils.getUrlSuffix(context);
        // Prints the full request URL, suffix included, to standard output.
        System.out.println(final_url);
        m_whomelist = new ArrayList<HomeJson>();
        HttpDataUtils.getJsonFromNet(user_info, HttpRequest.HttpMethod.GET,
                final_url, null, new HttpDataUtilsCallback<String>() {
                    @Override
                    public void onGetTrueDataSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            m_whomelist = gson.fromJson(
                                    result,
                                    new TypeToken<List<HomeJson>>() {
                                    }.getType());
                            // As in getAdvList, a null result from an empty body is sent as obj
                            // without a check.
                            Message msg = new Message();
                            msg.what = Constants.GETDATASUCCESS;
                            msg.obj = m_whomelist;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                        }

                    }

                    @Override
                    public void onGetFaildDataSuccess(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }

                    @Override
                    public void onConnectFaild(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }
                });

    }

    /**
     * Expects a JSON array of arrays: [[a,b],[c]] becomes a two-element list whose first inner
     * list holds two Json items.
     */
    public void getOtherJsonList(UserInfo user_info, String url,
                                 final Handler handler) {
        String final_url = url + "?" + BaseUtils.getUrlSuffix(context);
        lists = new ArrayList<List<Json>>();
        HttpDataUtils.getJsonFromNet(user_info, HttpRequest.HttpMethod.GET,
                final_url, null, new HttpDataUtilsCallback<String>() {
                    @Override
                    public void onGetTrueDataSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            lists = gson.fromJson(
                                    result,
                                    new TypeToken<List<List<Json>>>() {
                                    }.getType());
                            Message msg = new Message();
                            msg.what = Constants.GETDATASUCCESS;
                            msg.obj = lists;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                        }

                    }

                    @Override
                    public void onGetFaildDataSuccess(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }

                    @Override
                    public void onConnectFaild(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }
                });

    }

    /**
     * Parses a Json list the same way as getAdvList but tags the reply differently.
     */
    public void getCartoonVolumn(UserInfo user_info, String url,
                                 final Handler handler) {
        String final_url = url + "?" + BaseUtils.getUrlSuffix(context);
        m_wlist = new ArrayList<Json>();
        HttpDataUtils.getJsonFromNet(user_info, HttpRequest.HttpMethod.GET,
                final_url, null, new HttpDataUtilsCallback<String>() {
                    @Override
                    public void onGetTrueDataSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            m_wlist = gson.fromJson(
                                    result,
                                    new TypeToken<List<Json>>() {
                                    }.getType());
                            Message msg = new Message();
                            msg.what = Constants.GETDATASUCCESS;
                            // arg1 = 2 is the only thing that separates this GETDATASUCCESS from
                            // the others in this class, which leave arg1 at its default 0 unless
                            // userOper's loginType sets it.
                            msg.arg1 = 2;
                            msg.obj = m_wlist;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                        }

                    }

                    @Override
                    public void onGetFaildDataSuccess(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }

                    @Override
                    public void onConnectFaild(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }
                });

    }

    /**
     * Sends the URL exactly as given, without the suffix, and parses the body as one UserInfo. The
     * optional loginType values are echoed back: only the first is used, in arg1, and when none is
     * passed arg1 stays 0.
     */
    public void userOper(UserInfo user_info, String url, final Handler handler,
                         final int... loginType) {
        HttpDataUtils.getJsonFromNet(user_info, HttpRequest.HttpMethod.GET,
                url, null, new HttpDataUtilsCallback<String>() {
                    @Override
                    public void onGetTrueDataSuccess(String result) {
                        try {
                            // This local shadows the user_info parameter, so the parsed object is
                            // sent, not the caller's.
                            UserInfo user_info = new UserInfo();
                            Gson gson = new Gson();
                            user_info = gson.fromJson(
                                    result, UserInfo.class);
                            Message msg = new Message();
                            msg.what = Constants.GETDATASUCCESS;
                            msg.obj = user_info;
                            // An empty varargs array is the normal case when the caller passes no
                            // login type.
                            if (loginType.length > 0) {
                                msg.arg1 = loginType[0];
                            }
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                        }

                    }

                    @Override
                    public void onGetFaildDataSuccess(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }

                    @Override
                    public void onConnectFaild(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }
                });

    }

    public void getMemberInfo(UserInfo user_info, String url,
                              final Handler handler) {
        // The suffix is joined with "&", so the given URL must already contain a query string.
        String final_url = url + "&" + BaseUtils.getUrlSuffix(context);
        HttpDataUtils.getJsonFromNet(user_info, HttpRequest.HttpMethod.GET,
                final_url, null, new HttpDataUtilsCallback<String>() {
                    @Override
                    public void onGetTrueDataSuccess(String result) {
                        JSONObject jo;
                        try {
                            // The body must be a JSON object holding a "json" member. That
                            // member's value is read as a string and parsed again, and the inner
                            // JSONObject is sent as obj. A missing member or non-object text
                            // throws JSONException, which becomes NETWORKERRORNUM.
                            jo = new JSONObject(result);
                            JSONObject jsonStr = new JSONObject(jo.getString("json"));
                            Message msg = new Message();
                            msg.what = Constants.GETDATASUCCESS;
                            msg.obj = jsonStr;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                        }

                    }

                    @Override
                    public void onGetFaildDataSuccess(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }

                    @Override
                    public void onConnectFaild(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }
                });
    }

    /**
     * Sends a request without a Handler: a successful body is only printed and both failure
     * callbacks are empty, so the caller learns nothing of the outcome.
     */
    public void callUrl(UserInfo user_info, String url) {
        String final_url = url + "?" + BaseUtils.getUrlSuffix(context);
        HttpDataUtils.getJsonFromNet(user_info, HttpRequest.HttpMethod.GET,
                final_url, null, new HttpDataUtilsCallback<String>() {

                    @Override
                    public void onGetTrueDataSuccess(String result) {
                        System.out.println(result);
                    }

                    @Override
                    public void onGetFaildDataSuccess(String result) {
                    }

                    @Override
                    public void onConnectFaild(String result) {
                    }
                });
    }

    /**
     * Expects a JSON array of booleans such as [true,false] and sends it as a boolean[] under the
     * literal what code 16. Callers must match 16 directly because it is not taken from Constants.
     */
    public void findStatus(UserInfo user_info, String url, final Handler handler) {
        String final_url = url + "?" + BaseUtils.getUrlSuffix(context);
        HttpDataUtils.getJsonFromNet(user_info, HttpRequest.HttpMethod.GET,
                final_url, null, new HttpDataUtilsCallback<String>() {
                    @Override
                    public void onGetTrueDataSuccess(String result) {
                        try {
                            // Prints the raw body before it is parsed.
                            System.out.println(result);
                            Gson gson = new Gson();
                            boolean[] status = gson.fromJson(result,
                                    new TypeToken<boolean[]>() {
                                    }.getType());
                            Message msg = new Message();
                            msg.what = 16;
                            msg.obj = status;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                        }
                    }

                    @Override
                    public void onGetFaildDataSuccess(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }

                    @Override
                    public void onConnectFaild(String result) {
                        handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
                    }
                });
    }
}
