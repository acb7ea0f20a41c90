/*
 * Stores the arguments of either constructor in the same four fields and acts on them only when
 * invoked, so invoke must get the matching input: an a_2 for the segment write, a RuleSet
 * otherwise. primary and secondary hold different types per mode and are cast back in invoke, so a
 * mismatched input throws ClassCastException.
 */
package app.db.queries

import G4.S3_2
import app.offers.RuleKind
import app.offers.RuleSet
import app.rules.DoubleMapper
import app.ui.withRuleValue
import o2.a_2
import o2.c_2

// Mode 0 updates a segment's distance; any other mode applies a mapped value to a rule set.
class UpdateSegmentKm : (Any?) -> Any? {
  val mode: Int
  val amount: Double
  val primary: Any?
  val secondary: Any?

  constructor(km: Double, endEpochMs: Long?, segmentId: String) {
    mode = 0
    amount = km
    primary = endEpochMs
    secondary = segmentId
  }

  constructor(kind: RuleKind, mapper: DoubleMapper, value: Double) {
    mode = 1
    primary = kind
    secondary = mapper
    amount = value
  }

  override fun invoke(input: Any?): Any? = when (mode) {
    0 -> {
      val segmentId: String = secondary as String
      val _connection: a_2 = input as a_2
      // The write also sets pendingSync to 1, and only the row with the given id is touched.
      val _stmt: c_2 = _connection.J0("UPDATE mileage_segments SET km = ?, endEpochMs = ?, pendingSync = 1 WHERE id = ?")
      try {
        var _argIndex: Int = 1
        _stmt.f(amount, _argIndex)
        _argIndex = 2
        val _tmpEndEpochMs: Long? = primary as Long?
        if (_tmpEndEpochMs == null) {
          _stmt.h(_argIndex)
        } else {
          _stmt.j(_argIndex, _tmpEndEpochMs)
        }
        _argIndex = 3
        _stmt.f0(_argIndex, segmentId)
        _stmt.y0()
        S3_2.b(_connection)
      } finally {
        _stmt.close()
      }
    }
    else -> {
      val ruleSet: RuleSet = input as RuleSet
      // amount passes through the mapper before withRuleValue, and withRuleValue's result is what
      // invoke returns.
      val mapped = (secondary as DoubleMapper).convert(amount)
      withRuleValue(ruleSet, primary as RuleKind, mapped)
    }
  }
}
