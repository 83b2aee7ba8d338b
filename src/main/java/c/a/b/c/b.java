package c.a.b.c;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import android.support.v4.os.IResultReceiver;

import androidx.annotation.RestrictTo;

/**
 * Parcelable result callback. local selects local delivery through onReceiveResult(); the parcel
 * constructor always clears it, so a copy read from a parcel forwards results through the binder in
 * receiver.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
@SuppressLint("BanParcelableUsage")
public class b implements Parcelable
{

    public final boolean local;

    public final Handler handler;

    /**
     * Binder stub handed out by writeToParcel. Remote calls to send arrive here and are delivered to
     * onReceiveResult(), on the handler when one is set.
     */
    public class ReceiverBinder extends IResultReceiver.Stub
    {

        @Override
        public void send(int resultCode, Bundle resultData)
        {

            if (handler != null)
            {
                handler.post(new Delivery(resultCode, resultData));
            }

            else
            {
                onReceiveResult(resultCode, resultData);
            }
        }

    }

    public b(Parcel in)
    {

        // A copy read from a parcel never delivers locally, so send() sends its results over the
        // binder instead.
        this.local = false;

        handler = null;

        this.receiver = IResultReceiver.Stub.asInterface(in.readStrongBinder());

    }

    @Override
    public int describeContents()
    {

        return 0;
    }

    public IResultReceiver receiver;

    public class Delivery implements Runnable
    {

        public final int resultCode;

        public final Bundle resultData;

        public Delivery(int resultCode, Bundle resultData)
        {

            this.resultCode = resultCode;

            this.resultData = resultData;

        }

        public void run()
        {

            onReceiveResult(resultCode, resultData);

        }

    }

    /**
     * Empty hook meant for subclasses; without an override, delivered results are dropped.
     */
    public void onReceiveResult(int resultCode, Bundle resultData)
    {

    }

    public void send(int resultCode, Bundle resultData)
    {

        if (local)
        {
            if (handler != null)
            {
                handler.post(new Delivery(resultCode, resultData));
            }
            else
            {
                onReceiveResult(resultCode, resultData);
            }
            // A result delivered locally is never also sent to the binder.
            return;
        }

        if (receiver != null)
        {
            // A RemoteException, such as one raised when the other process has died, is ignored
            // and the result is lost.
            try
            {
                receiver.send(resultCode, resultData);
            }
            catch (RemoteException e)
            {
            }
        }

    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The lock ensures concurrent parcelling creates only one stub, so every copy shares the
        // same binder.
        synchronized (this)
        {
            if (receiver == null)
            {
                receiver = new ReceiverBinder();
            }

            out.writeStrongBinder(receiver.asBinder());
        }
    }

    public static final Parcelable.Creator<b> CREATOR = new Parcelable.Creator<b>()
    {

        @Override
        public b createFromParcel(Parcel in)
        {
            return new b(in);
        }

        @Override
        public b[] newArray(int size)
        {

            return new b[size];
        }

    };

}
