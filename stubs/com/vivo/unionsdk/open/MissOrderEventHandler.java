// Stand-in for vivo's union SDK (sign-in and billing, not rebuilt here): its missed-order handler.
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List payResultQueryList);
}
