// Measurement calculation file that the back-end replacement hands out (utileAction/downloadJSFile).
// getResultForArguments({methods, measureValues, designValues, maxValues, minValues, limitValues, measurePoint})
// gives one result per measured value, joined by ";": 0 within the allowed deviation, 1 outside it;
// "7" when a measured value is not a number, "8" for an unknown method.
function getResultForArguments(a) {
    function list(s) { return String(s || "").split(/[,;\s]+/).filter(function (x) { return x !== ""; }); }
    var values = list(a.measureValues), designs = list(a.designValues);
    var max = parseFloat(a.maxValues), min = parseFloat(a.minValues);
    if (["1", "2", ""].indexOf(String(a.methods || "")) < 0) return "8";
    var out = [];
    for (var i = 0; i < values.length; i++) {
        var v = parseFloat(values[i]);
        if (isNaN(v)) return "7";
        var d = String(a.methods) === "2" && designs.length ? v - parseFloat(designs[Math.min(i, designs.length - 1)]) : v;
        out.push((!isNaN(max) && d > max) || (!isNaN(min) && d < min) ? 1 : 0);
    }
    return out.join(";");
}
