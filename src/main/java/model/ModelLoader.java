/*
 * Fetches a model for one algorithm key over HTTP and hands the result to a subclass. requestModel
 * sets the loading flag, then on the handler thread builds a JSON body and enqueues it. The body
 * holds device fields, the algorithm name, the stored ETag as version unless the update is forced,
 * and the subclass's area id and level. The response is parsed as ModelInfo and the first model of
 * the first algorithm is read; a changed version is saved as the new ETag, and onModelLoaded is
 * called.
 */
package model;

import com.proto.ModelInfo;
import d.a.c.o.SdkContext;
import app.location.core.SwitchConfig;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.LocationProvider;
import app.header.HeaderConfig;
import app.net.http.HttpClient;
import app.net.http.HttpRequest2;
import app.net.http.HttpResponse;
import logging.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ModelLoader {
    /**
     * Set by requestModel and cleared in the response callback or on a build failure; while true,
     * further calls return without sending.
     */
    public volatile boolean loading;
    public LocationProvider handler;
    public String modelKey;
    /**
     * Used as the request URL, not sent in the body.
     */
    public String algorithmName;

    public ModelLoader(AppContext context, String modelKey, String algorithmName) {
        this.modelKey = modelKey;
        this.algorithmName = algorithmName;
        // Created with no event listener; here it only runs posted Runnables.
        handler = SdkContext.getHandlerFactory().createMessenger(context, null);
    }

    public final void saveETag(String eTag) {
        // Keyed per model: modelKey foo stores under model_eTag_foo.
        SwitchConfig.putString("model_eTag_" + modelKey, eTag);
    }

    public final String loadETag() {
        return SwitchConfig.getString("model_eTag_" + modelKey, "");
    }

    public void refresh() {
        requestModel(false);
    }

    public void requestModel(final boolean modelUpdate) {
        if (this.loading) {
            return;
        }
        this.loading = true;

        // Body building and enqueueing run on the handler's thread, off the caller.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequest2 request = new HttpRequest2();
                    request.addHeader("Content-Type", "application/octet-stream");
                    request.addSecurityHeaders();
                    request.url = algorithmName;

                    // 通用参数
                    JSONObject commonBuilder = new JSONObject();

                    commonBuilder.put("adiu", HeaderConfig.getUid());
                    commonBuilder.put("oaid", HeaderConfig.getToken());
                    commonBuilder.put("diu", HeaderConfig.getSdkVersion());
                    commonBuilder.put("utdid", HeaderConfig.getDeviceModel());
                    commonBuilder.put("brand", HeaderConfig.getAndroidId());
                    commonBuilder.put("model", HeaderConfig.getOaid());
                    commonBuilder.put("imei", HeaderConfig.getImei());
                    commonBuilder.put("osVer", HeaderConfig.getSdkInt());
                    commonBuilder.put("productVer", HeaderConfig.getProductId());
                    commonBuilder.put("productName", HeaderConfig.getPlatformName());
                    commonBuilder.put("adcode", HeaderConfig.getCity());

                    // 算法
                    JSONObject obj = new JSONObject();
                    obj.put("name", modelKey);
                    obj.put("version", "1.0.00");
                    JSONArray modelList = new JSONArray();
                    modelList.put(obj);

                    // model算法参数
                    JSONObject modelParam = new JSONObject();
                    modelParam.put("algName", modelKey);
                    // A forced update sends an empty version instead of the saved ETag.
                    modelParam.put("version", modelUpdate ? "" : loadETag());

                    JSONArray modelVersionList = new JSONArray();
                    modelVersionList.put(modelParam);

                    // 地区参数
                    JSONObject areaList = new JSONObject();
                    areaList.put("id", getAreaId());
                    areaList.put("modelVersionList", modelVersionList);

                    JSONArray areaListArray = new JSONArray();
                    areaListArray.put(areaList);

                    JSONObject param = new JSONObject();
                    param.put("license", "YOUR_LICENSE_KEY");
                    param.put("common", commonBuilder);
                    param.put("algorithmList", modelList);
                    param.put("areaLevel", getAreaLevel());
                    param.put("areaList", areaListArray);
                    // Encoded with the platform default charset.
                    request.body = param.toString().getBytes();

                    SdkContext.getHttpClient().enqueue(request, new HttpClient.ResponseCallback() {
                        @Override
                        public void onResponse(HttpResponse res, HttpRequest2 req) {
                            Log.info("ModelLoader", "model download response:" + (res == null ? "no res" : res.statusCode));

                            // A missing response, missing body or non-200 status releases the flag
                            // and ends without calling onModelLoaded.
                            if (res == null || res.data == null || res.statusCode != 200) {
                                loading = false;

                                return;
                            }

                            try {
                                ModelInfo modelInfo = ModelInfo.parseFrom(res.data);
                                // The payload carries its own status code, checked apart from the
                                // HTTP one, and only algorithm 0, model 0 is ever read.
                                if (modelInfo.getStatusCode() == 200) {
                                    if (modelInfo.getAlgorithmCount() > 0) {
                                        if (modelInfo.getAlgorithm(0).getModelCount() > 0) {
                                            long version = modelInfo.getAlgorithm(0).getModel(0).getVersion();
                                            int isUnchanged = modelInfo.getAlgorithm(0).getModel(0).isUnchanged() ? 1 : 0;
                                            String setting = modelInfo.getAlgorithm(0).getModel(0).getSetting();
                                            String log = "model ready to load. isModified:" + (isUnchanged == 0) + ", setting:" + setting + ", version:" + version;
                                            Log.info("ModelLoader", log);

                                            // Only a changed model updates the ETag. An unchanged
                                            // one keeps the stored value but still reaches
                                            // onModelLoaded with isModified false. Example:
                                            // isUnchanged false gives 0, saves the version and
                                            // calls onModelLoaded(true, version, setting).
                                            if (isUnchanged == 0) {
                                                saveETag("" + version);
                                            }

                                            onModelLoaded(isUnchanged == 0, version, setting);
                                        } else {
                                            String error = "model data is 0";
                                            Log.error("ModelLoader", error);
                                        }
                                    } else {
                                        String error = "model algorithm is 0";
                                        Log.error("ModelLoader", error);
                                    }
                                } else {
                                    String error = "model info error：" + modelInfo.getStatusCode() + "," + modelInfo.getMessage();
                                    Log.error("ModelLoader", error);
                                }
                            } catch (Throwable e) {
                                Log.errorException("ModelLoader", e);
                            }

                            // Reached after success, after a logged payload error or after a parse
                            // exception, so the flag clears on each of those paths.
                            loading = false;
                        }
                    });
                } catch (Throwable e) {
                    // A failure while building or enqueueing the request releases the flag here.
                    loading = false;
                    Log.errorException("ModelLoader", e);
                }
            }
        });
    }

    /**
     * Called once per successful payload with the first model's version and setting.
     */
    public abstract void onModelLoaded(boolean isModified, long version, String setting);

    public abstract int getAreaId();

    public abstract int getAreaLevel();
}
