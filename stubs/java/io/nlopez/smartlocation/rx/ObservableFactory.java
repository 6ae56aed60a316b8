package io.nlopez.smartlocation.rx;

import android.location.Location;

import io.nlopez.smartlocation.SmartLocation;
import io.reactivex.Observable;

/**
 * Stand-in for SmartLocation's RxJava bridge: turns a location request into an Observable that
 * emits the fix and completes.
 */
public final class ObservableFactory {
    private ObservableFactory() {
    }

    public static Observable<Location> from(final SmartLocation.LocationControl locationControl) {
        return Observable.create(emitter -> locationControl.start(location -> {
            emitter.onNext(location);
            emitter.onComplete();
        }));
    }
}
