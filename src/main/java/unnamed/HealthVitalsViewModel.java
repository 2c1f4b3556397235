package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The dashboard's vitals, shared by the screens of the main activity: the latest blood pressure
 * and heart rate as display texts, unset until a value is known.
 */
public final class HealthVitalsViewModel extends ViewModel {
    public final MutableLiveData<String> latestBloodPressure = new MutableLiveData<>();
    public final MutableLiveData<String> latestHeartRate = new MutableLiveData<>();
}
