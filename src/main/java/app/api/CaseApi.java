package app.api;

import com.welratro.createcase.CaseDetails;
import com.welratro.ls.CaseDetailsResponse;

import g.a0.f_2;
import g.a0.o;
import g.a0.t;
import g.d_2;

public interface CaseApi {

    @f_2("GetCaseDetailsIT")
    d_2<CaseDetailsResponse> getCaseDetails(@t("CaseID") String caseNo, @t("Username") String createdBy);

    @o("CreateCase")
    d_2<String> createCase(@g.a0.a_2 CaseDetails createCase);

}
