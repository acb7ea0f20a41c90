/*
 * Builds a fixed map of 18 string keys, all set to true, and returns it inside K5.b_2 as a
 * read-only view. Several keys carry the names of classes that ProviderSwitch builds, such as
 * v3.a, q3.y and u3.p.
 */
package app.di;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FeatureFlagProvider implements GeneratedComponent, G5.a_2, G5.g_2, J5.a_2 {
  public final AppComponent component;

  public final ServiceProvider module;

  public FeatureFlagProvider(AppComponent component, ServiceProvider module) {
    this.component = component;
    this.module = module;
  }

  @SuppressWarnings("unchecked")
  public K5.b_2 buildFlags() {
    a4.i_2 builder = new a4.i_2(8);
    // The builder's f field is cast to LinkedHashMap, so the keys keep the insertion order below.
    Map<String, Boolean> result = (LinkedHashMap<String, Boolean>) builder.f;
    result.put("v3.a", true);
    result.put("x3.S", true);
    result.put("v3.g0", true);
    result.put("k3.i0", true);
    result.put("q3.y", true);
    result.put("u3.p", true);
    result.put("q3.G", true);
    result.put("q3.U", true);
    result.put("k3.q0", true);
    result.put("p3.s", true);
    result.put("u3.r", true);
    result.put("w3.A", true);
    result.put("u3.C", true);
    result.put("x3.S0", true);
    result.put("x3.l1", true);
    result.put("x3.Z1", true);
    result.put("p3.M", true);
    result.put("k3.a1", true);
    return new K5.b_2(result.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(result));
  }
}
