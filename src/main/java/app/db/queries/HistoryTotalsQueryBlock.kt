/*
 * Packs two unrelated jobs behind one function type. The String constructor builds a query job
 * that takes a connection and returns a HistoryTotalsRow. The other constructor builds a list job
 * that takes a list scope and registers content through it. kind is fixed by the constructor and
 * decides how invoke casts its argument and the stored fields, so calling a job with the wrong
 * argument type throws ClassCastException.
 */
package app.db.queries

import B.D_2
import B.f_2
import B.o_2
import S.U0_2
import a0.d_2
import app.profile.ListItemContent
import app.ui.theme.GkColors
import l6.z_2
import o2.a_2

/**
 * Either runs the single-row history totals query or adds [offset] rows to a LazyColumn,
 * depending on which constructor built it.
 */
class HistoryTotalsQueryBlock : (Any?) -> Any? {
    /**
     * The fields change meaning with kind. In query mode firstArg is the SQL, args the filter
     * strings, offset their count, longArg a Long?, and second and third optional Strings. In list
     * mode they carry the z_2, D_2, U0_2 and GkColors values passed on to ListItemContent.
     */
    val kind: Int
    val offset: Int
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?
    val args: List<*>
    val longArg: Any?

    constructor(offset: Int, firstArg: z_2, secondArg: D_2, thirdArg: U0_2, args: List<*>, longArg: GkColors) {
        kind = KIND_LIST
        this.offset = offset
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.args = args
        this.longArg = longArg
    }

    constructor(firstArg: String, args: ArrayList<String>, offset: Int, longArg: Long?, secondArg: String?, thirdArg: String?) {
        kind = KIND_HISTORY_TOTALS
        this.firstArg = firstArg
        this.args = args
        this.offset = offset
        this.longArg = longArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            KIND_HISTORY_TOTALS -> {
                val __connection = p1 as a_2
                val _sql = firstArg as String
                val _argsP = args
                val arraySize = offset
                val _stmt = __connection.J0(_sql)
                try {
                    var _argIndex = 1
                    for (__item in _argsP) {
                        _stmt.f0(_argIndex, __item as String)
                        _argIndex++
                    }
                    // args is bound twice, first from 1 and then from 1 + offset, so offset must
                    // equal args.size. With two args and offset 2 they fill 1, 2, 3 and 4, the
                    // Long fills 5 and 6, secondArg fills 7 and 8, and thirdArg fills 9 and 10.
                    _argIndex = 1 + arraySize
                    for (__item in _argsP) {
                        _stmt.f0(_argIndex, __item as String)
                        _argIndex++
                    }
                    // Each filter value fills two placeholders in the query.
                    val _tmpLongArg = longArg as Long?
                    _argIndex = 1 + arraySize + arraySize
                    if (_tmpLongArg == null) _stmt.h(_argIndex) else _stmt.j(_argIndex, _tmpLongArg)
                    _argIndex = 2 + arraySize + arraySize
                    if (_tmpLongArg == null) _stmt.h(_argIndex) else _stmt.j(_argIndex, _tmpLongArg)
                    val _tmpSecondArg = secondArg as String?
                    _argIndex = 3 + arraySize + arraySize
                    if (_tmpSecondArg == null) _stmt.h(_argIndex) else _stmt.f0(_argIndex, _tmpSecondArg)
                    _argIndex = 4 + arraySize + arraySize
                    if (_tmpSecondArg == null) _stmt.h(_argIndex) else _stmt.f0(_argIndex, _tmpSecondArg)
                    val _tmpThirdArg = thirdArg as String?
                    _argIndex = 5 + arraySize + arraySize
                    if (_tmpThirdArg == null) _stmt.h(_argIndex) else _stmt.f0(_argIndex, _tmpThirdArg)
                    _argIndex = 6 + arraySize + arraySize
                    if (_tmpThirdArg == null) _stmt.h(_argIndex) else _stmt.f0(_argIndex, _tmpThirdArg)
                    // check throws IllegalStateException with this text when y0 returns false, so
                    // an empty result never yields a row.
                    check(_stmt.y0()) { "The query result was empty, but expected a single row to return a NON-NULL object of type <com.zenrobex.app.`data`.local.HistoryTotalsRow>." }
                    val _tmp: Long
                    _tmp = _stmt.c0(0)
                    val _tmp_1: Int
                    // Columns 0 and 1 are read as Long and narrowed with toInt, and column 2 is
                    // read as Double. The row constructor takes the Double first, then the two
                    // Ints in column order.
                    _tmp_1 = _tmp.toInt()
                    val _tmp_2: Int
                    val _tmp_3: Long
                    _tmp_3 = _stmt.c0(1)
                    _tmp_2 = _tmp_3.toInt()
                    val _result: HistoryTotalsRow
                    val _tmp_4: Double
                    _tmp_4 = _stmt.O(2)
                    _result = HistoryTotalsRow(_tmp_4,_tmp_1,_tmp_2)
                    _result
                } finally {
                    _stmt.close()
                }
            }
            else -> {
                val listScope = p1 as f_2
                // The single ListItemContent built here is wrapped once in d_2 and passed to
                // listScope.a along with offset.
                val itemContent = ListItemContent(firstArg as z_2, secondArg as D_2, thirdArg as U0_2, args, longArg as GkColors)
                val rowContent = d_2(362372960, itemContent, true)
                listScope.a(offset, null, o_2.h, rowContent)
                Unit
            }
        }
    }

    companion object {
        private val KIND_HISTORY_TOTALS = 0
        private val KIND_LIST = 1
    }
}
