<script>
// Measurement calculation file that the back-end replacement hands out (utileAction/downloadJSFile);
// the app loads it into a web view as an HTML page, so the functions stand in a script element.
// getResultForArguments({methods, measureValues, designValues, maxValues, minValues, limitValues, measurePoint})
// gives one verdict per result row of the reading group the app saves, joined by ";": 0 within the
// allowed deviation, 1 outside it. The app keeps a row per detection point for methods 3, 8, 15 and 17
// (measurePoint verdicts, the k-th from the k-th reading of each design value) and otherwise a row per
// design value (its measurePoint readings), or one row for all readings where there is at most one.
// A reading's deviation is its value less its design value where one is given; method 5 readings are
// verdicts themselves (0 or 1). The limits are maxValues and minValues, or limitValues either way where
// neither is given. A reading "." is a point not measured. "7" when a reading or design value is not a
// number, "8" for an unknown method.
function getResultForArguments(a) {
    function list(s) { return s ? String(s).split(";") : []; }
    var methods = list(a.methods), values = list(a.measureValues), designs = list(a.designValues), i;
    var multi = false, mark = methods.indexOf("5") >= 0;
    for (i = 0; i < methods.length; i++) {
        if (["1", "2", "3", "5", "8", "15", "17"].indexOf(methods[i]) < 0) return "8";
        multi = multi || ["3", "8", "15", "17"].indexOf(methods[i]) >= 0;
    }
    var point = parseInt(a.measurePoint, 10) || values.length;
    var max = parseFloat(a.maxValues), min = parseFloat(a.minValues), limit = parseFloat(a.limitValues);
    if (isNaN(max) && isNaN(min)) { max = limit; min = -limit; }
    var out = [];
    for (i = 0; i < (multi ? point : Math.max(designs.length, 1)); i++) out.push(0);
    for (i = 0; i < values.length; i++) {
        if (values[i] === ".") continue;
        var design = designs.length ? Number(designs[Math.min(Math.floor(i / point), designs.length - 1)]) : 0;
        var d = Number(values[i]) - design;
        if (values[i] === "" || isNaN(d)) return "7";
        var row = multi ? i % point : Math.min(Math.floor(i / point), out.length - 1);
        if (mark ? Number(values[i]) === 1 : d > max || d < min) out[row] = 1;
    }
    return out.join(";");
}
</script>
