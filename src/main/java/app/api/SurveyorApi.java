package app.api;

import com.welratro.createcase.Surveyor;

import g.a0.f_2;
import g.d_2;

import java.util.List;

public interface SurveyorApi {

    @f_2("GetMasSurveyors")
    d_2<List<Surveyor>> getSurveyors();
}
