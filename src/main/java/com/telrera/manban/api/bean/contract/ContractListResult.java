/*
 * Parcel bean with a list of contracts, the company certification, a contract_open flag, the
 * integers cpp and pn, and remaining and total counts.
 */
package com.telrera.manban.api.bean.contract;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class ContractListResult {
    public CompanyCertification company_certification;
    public Boolean contract_open;
    public List<Contract> contracts;
    public Integer cpp;
    public Integer pn;
    public Integer remain_contract_count;
    public Integer total_count;
}
