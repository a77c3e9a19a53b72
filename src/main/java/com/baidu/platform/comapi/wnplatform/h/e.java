/*
 * Relays navigation-engine messages to two groups of registered listeners and forwards route-node
 * and location updates into c_2.a().q(). ready() subscribes handler c to eight MessageCenter
 * codes, chooses by the static mode in walknavi.g.a.b.a whether e_2 is attached to z() or C(),
 * passes that mode to q().c, and attaches d to y(). Code 4098 is routed by msg.arg1 through
 * a(Message) to the b_3 listeners. Each other code builds or fetches a payload, mostly from q(),
 * and hands it to every non-null a_4 listener. release() clears both lists and undoes the eight
 * registrations.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.platform.comapi.map.MessageCenter;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.walknavi.c_2;

import java.util.LinkedList;
import java.util.List;

public class e extends b_2 {

    /**
     * Listeners for the payload-carrying codes. The list is null until the first a(a) call and
     * again after release(), which is why every handler case null-checks it.
     */
    private List<a> a_4;
    /**
     * Listeners for the sub-status code 4098. The list is created lazily and cleared the same way
     * as a_4.
     */
    private List<b> b_3;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * object, so dispatch runs on that thread.
     */
    private Handler c = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4098:
                    a(msg);
                    break;
                case 4100:
                    if (a_4 != null) {
                        // One Bundle is filled once and the same instance goes to every listener,
                        // so a change made by one listener is seen by the listeners after it.
                        Bundle mHotEventMessage = new Bundle();
                        c_2.a().q().a(mHotEventMessage);
                        for (a listener : a_4) {
                            if (listener != null) {
                                listener.b(mHotEventMessage);
                            }
                        }
                    }
                    break;
                case 4101:
                    if (a_4 != null) {
                        Bundle mHotEventMessage = new Bundle();
                        // Packs the constant 2 together with msg.arg1 and msg.arg2 into the
                        // bundle, using the static helper.
                        com.baidu.platform.comapi.walknavi.g.a.a.a(mHotEventMessage, 2, msg.arg1, msg.arg2);
                        for (a listener : a_4) {
                            if (listener != null) {
                                listener.c(mHotEventMessage);
                            }
                        }
                    }
                    break;
                case 4102:
                    if (a_4 != null) {
                        for (a listener : a_4) {
                            if (listener != null) {
                                // This code carries no payload, so listeners receive null.
                                listener.f(null);
                            }
                        }
                    }
                    break;
                case 4105:
                    if (a_4 != null) {
                        // All listeners share the same byte array returned by q().k().
                        byte[] iconData = c_2.a().q().k();
                        for (a listener : a_4) {
                            if (listener != null) {
                                listener.a(iconData);
                            }
                        }
                    }
                    break;
                case 4106:
                    if (a_4 != null) {
                        Bundle buildingShapes = c_2.a().q().m();
                        for (a listener : a_4) {
                            if (listener != null) {
                                listener.e(buildingShapes);
                            }
                        }
                    }
                    break;
                case 4107:
                    if (a_4 != null) {
                        Bundle rgBundle = new Bundle();
                        // Unlike the neighbouring cases, this bundle is filled by c_2.a() itself
                        // rather than by q().
                        c_2.a().a(rgBundle);
                        for (a listener : a_4) {
                            if (listener != null) {
                                listener.a(rgBundle);
                            }
                        }
                    }
                    break;
                case 4108:
                    if (a_4 != null) {
                        Bundle rgBundle = new Bundle();
                        c_2.a().q().c(rgBundle);
                        for (a listener : a_4) {
                            if (listener != null) {
                                listener.d(rgBundle);
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void release() {
        // The lists are dropped first. A message that is already queued still reaches
        // handleMessage, but every case then finds a null list and notifies no one.
        a_4 = null;
        b_3 = null;
        MessageCenter.unregistMessage(4098, c);
        MessageCenter.unregistMessage(4100, c);
        MessageCenter.unregistMessage(4101, c);
        MessageCenter.unregistMessage(4102, c);
        MessageCenter.unregistMessage(4105, c);
        MessageCenter.unregistMessage(4106, c);
        MessageCenter.unregistMessage(4107, c);
        MessageCenter.unregistMessage(4108, c);
        // c is cleared only after the unregister calls, because each of them needs the same
        // handler instance that was registered.
        c = null;
    }

    @Override
    public boolean ready() {
        // These are the same eight codes that release() unregisters. Keep both lists in step when
        // a code is added.
        MessageCenter.registMessage(4098, c);
        MessageCenter.registMessage(4100, c);
        MessageCenter.registMessage(4101, c);
        MessageCenter.registMessage(4102, c);
        MessageCenter.registMessage(4105, c);
        MessageCenter.registMessage(4106, c);
        MessageCenter.registMessage(4107, c);
        MessageCenter.registMessage(4108, c);
        // Modes 1 and 3 attach e_2 to different sources. Mode 2 attaches nothing. Any other value
        // skips the q().c mode call as well.
        switch (com.baidu.platform.comapi.walknavi.g.a.b.a) {
            case 1:
                c_2.a().z().a(e_2);
                c_2.a().q().c(1);
                break;
            case 2:
                c_2.a().q().c(2);
                break;
            case 3:
                c_2.a().C().a(e_2);
                c_2.a().q().c(3);
                break;
        }
        // d is attached in every mode, and the method always reports success.
        c_2.a().y().a(d);
        return true;
    }

    /**
     * Duplicates and null are accepted. A duplicate is notified once per entry, and null entries
     * are skipped by the dispatch loops.
     */
    public void a(a rgInfoListener) {
        if (a_4 == null) {
            a_4 = new LinkedList<>();
        }
        a_4.add(rgInfoListener);
    }

    /**
     * remove drops only the first matching entry, so a listener added twice must be removed twice.
     */
    public void b(a rgInfoListener) {
        if (a_4 != null && rgInfoListener != null) {
            a_4.remove(rgInfoListener);
        }
    }

    public void a(b rgSubStatusListener) {
        if (b_3 == null) {
            b_3 = new LinkedList<>();
        }
        b_3.add(rgSubStatusListener);
    }

    public void b(b rgSubStatusListener) {
        if (b_3 != null && rgSubStatusListener != null) {
            b_3.remove(rgSubStatusListener);
        }
    }

    /**
     * arg1 values 2, 3 and 5 map to b(), c() and e(). Value 4 first calls B().a and then d().
     * Other values do nothing. The same Message object is passed to each listener.
     */
    private void a(Message msg) {
        if (b_3 != null) {
            switch (msg.arg1) {
                case 2:
                    if (b_3 != null) {
                        for (b listener : b_3) {
                            if (listener != null) {
                                listener.b(msg);
                            }
                        }
                    }
                    break;
                case 3:
                    if (b_3 != null) {
                        for (b listener : b_3) {
                            if (listener != null) {
                                listener.c(msg);
                            }
                        }
                    }
                    break;
                case 4:
                    // This call is inside the outer b_3 check, so it is skipped whenever no
                    // sub-status listener list exists.
                    c_2.a().B().a(a(1), 1);
                    if (b_3 != null) {
                        for (b listener : b_3) {
                            if (listener != null) {
                                listener.d(msg);
                            }
                        }
                    }
                    break;
                case 5:
                    if (b_3 != null) {
                        for (b listener : b_3) {
                            if (listener != null) {
                                listener.e(msg);
                            }
                        }
                    }
                    break;
                default:
            }

        }
    }

    /**
     * Thin wrapper around q().a, and it is only called with 1.
     */
    private Bundle a(int calcMod) {
        return c_2.a().q().a(calcMod);
    }

    /**
     * Copies the six fields of the current route node, in order, into q().a. It is attached in
     * ready().
     */
    private com.baidu.platform.comapi.wnplatform.j.a d = new com.baidu.platform.comapi.wnplatform.j.a() {
        @Override
        public void a(com.baidu.platform.comapi.wnplatform.d.a.b curRouteNode) {
            c_2.a().q().a(curRouteNode.a, curRouteNode.b, curRouteNode.c, curRouteNode.d, curRouteNode.e, curRouteNode.f);
        }

    };

    /**
     * Forwards location fields to q().a, with b before a and g narrowed to float. It is attached
     * only in modes 1 and 3.
     */
    private com.baidu.platform.comapi.wnplatform.b.b e_2 = new com.baidu.platform.comapi.wnplatform.b.b() {
        @Override
        public void a(com.baidu.platform.comapi.wnplatform.d.a.a locData) {
            c_2.a().q().a(locData.b, locData.a, locData.c, locData.d, locData.e, (float) locData.g, locData.h);
        }
    };
}
