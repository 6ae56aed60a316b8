package sa.zendaria.waset.api;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit instance every *Api interface is created from.
 */
public class EjarService {

    /**
     * The backend base URL comes from the "waset.api.url" system property, loopback by default.
     */
    private static final String BASE_URL = System.getProperty("waset.api.url", "http://127.0.0.1:8089/");

    private static EjarService instance;

    private final Retrofit mRetrofit;

    private EjarService() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized EjarService getInstance() {
        if (instance == null) {
            instance = new EjarService();
        }
        return instance;
    }

    public Retrofit getRetrofitAPIHandler() {
        return mRetrofit;
    }
}
