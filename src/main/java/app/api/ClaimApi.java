package app.api;

import com.welratro.createcase.CaseDetails;

import g.a0.f_2;
import g.a0.t;
import g.d_2;

public interface ClaimApi {

    @f_2("FetchClaimDetails")
    d_2<CaseDetails> fetchClaimDetails(@t("ClaimNum") String claimNo);

}
