package app.api;

import com.welratro.createcase.Garage;

import g.a0.f_2;
import g.d_2;

import java.util.List;

public interface GarageApi {

    @f_2("GetMasGarages")
    d_2<List<Garage>> getGarages();
}
