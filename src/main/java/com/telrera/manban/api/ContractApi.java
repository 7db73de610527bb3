/*
 * Retrofit declarations of the contract endpoints, each an RxJava Observable whose request runs
 * when it is subscribed. The list is paged by pn and cpp, and the two certification calls post a
 * PostPack that the caller fills. A leading slash makes each path resolve from the host root of
 * the base URL.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.contract.CancelContractCertificationResult;
import com.telrera.manban.api.bean.contract.CompanyCertification;
import com.telrera.manban.api.bean.contract.ContractListResult;
import com.telrera.manban.api.body.PostPack;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ContractApi {
    /**
     * Retrofit leaves a null status out of the query string.
     */
    @GET("/contracts")
    Observable<ContractListResult> getContractList(@Query("pn") int pn, @Query("cpp") int cpp, @Query("status") String status);

    @POST("/contracts/company_certification/generate.json")
    Observable<CompanyCertification> contractGenerateCertification(@Body PostPack postPack);

    @POST("/contracts/company_certification/cancel.json")
    Observable<CancelContractCertificationResult> cancelContractCertification(@Body PostPack postPack);
}
