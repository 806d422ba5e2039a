// Stand-in for an ad SDK's listener, which can't be had here: told the ads that a request loaded.
package com.e.a;

import java.util.ArrayList;

public interface a_2 {

	void a(ArrayList arrayList);
}
