/*
 * Static entry point for office queries. It turns zero-based page numbers into skip and limit with
 * thirty offices per page and passes the filters on to the Retrofit interface. Two overloads
 * instead take a count and always fetch from the start, with fixed verified filtering. The
 * verification and sort constants give the string values the endpoints expect for those filters.
 */
package sa.zendaria.waset.controller;

import io.reactivex.Flowable;

import java.util.ArrayList;

import sa.zendaria.waset.api.EjarService;
import sa.zendaria.waset.api.office.Office;
import sa.zendaria.waset.api.office.OfficeApi;

public class OfficeController {

    private static final int PAGE_LIMIT = 30;

    /**
     * Values sent in the verified query parameter; ALL asks for both verified and unverified
     * offices.
     */
    public static final String VERIFIED = "true";
    public static final String NOT_VERIFIED = "false";
    public static final String ALL = "both";
    public static final String SORT_ASC = "asc";
    public static final String SORT_DESC = "desc";

    /**
     * Query-type codes that this class does not read itself; callers can use them to choose which
     * of the methods below to call.
     */
    public static final int TYPE_BY_CITY = 0;
    public static final int TYPE_BY_COORD = 1;
    public static final int TYPE_SEARCH_BY_CITY = 2;
    public static final int TYPE_SEARCH_BY_COORD = 3;

    private static final OfficeApi officeApi = EjarService.getInstance().getRetrofitAPIHandler().create(OfficeApi.class);

    public static Flowable<ArrayList<Office>> getOfficeList(int page) {
        // For example, page 2 gives skip 60 and limit 30.
        int skip = page * PAGE_LIMIT;
        return officeApi.getOfficeList(skip, PAGE_LIMIT);
    }

    public static Flowable<ArrayList<Office>> getOfficeList(int page, double latitude, double longitude,
                                                            String verified, String sorted) {
        int skip = page * PAGE_LIMIT;
        return officeApi.getOfficeList(skip, PAGE_LIMIT, latitude, longitude, verified, sorted);
    }

    /**
     * Takes a count, not a page: it always starts at skip 0, asks only for verified offices and
     * sends an empty sort name.
     */
    public static Flowable<ArrayList<Office>> getOfficeList(int count, double latitude, double longitude) {
        return officeApi.getOfficeList(0, count, latitude, longitude, VERIFIED, "");
    }

    /**
     * Count-based like the overload above: it starts at skip 0 and asks only for verified offices,
     * sorted ascending.
     */
    public static Flowable<ArrayList<Office>> getOfficeListInCity(int count, String cityName) {
        return officeApi.getOfficeListInCity(0, count, cityName, VERIFIED, SORT_ASC);
    }

    public static Flowable<ArrayList<Office>> searchByCity(int page, String query, String cityName,
                                                           String verified, String sorted) {
        int skip = page * PAGE_LIMIT;
        return officeApi.searchByCity(skip, PAGE_LIMIT, query, cityName, verified, sorted);
    }

    public static Flowable<ArrayList<Office>> searchByLocation(int page, String query, double latitude,
                                                               double longitude, String verified, String sorted) {
        int skip = page * PAGE_LIMIT;
        return officeApi.searchByLocation(skip, PAGE_LIMIT, query, latitude, longitude, verified, sorted);
    }

    /**
     * The paged version of the city query, with the caller choosing the verification filter and
     * the sort order.
     */
    public static Flowable<ArrayList<Office>> getOfficeListInCity(int page, String cityName, String verified, String sorted) {
        int skip = page * PAGE_LIMIT;
        return officeApi.getOfficeListInCity(skip, PAGE_LIMIT, cityName, verified, sorted);
    }

}
