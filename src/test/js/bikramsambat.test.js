const test = require("node:test");
const assert = require("node:assert");
const { toBS } = require("../../main/assets/bikramsambat.js");

test("known dates turn into their Bikram Sambat date", () => {
  assert.deepStrictEqual(toBS(new Date(2023, 3, 14)), { year: 2080, month: 0, day: 1, monthDays: 31 });
  assert.deepStrictEqual(toBS(new Date(2026, 3, 14)), { year: 2083, month: 0, day: 1, monthDays: 31 });
  assert.deepStrictEqual(toBS(new Date(2026, 11, 16)), { year: 2083, month: 8, day: 1, monthDays: 30 });
  assert.strictEqual(toBS(new Date(2023, 3, 13)), null);
});
