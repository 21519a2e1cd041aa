// Turns the device's date into a Bikram Sambat (BS) date, for index.html and today.html.
// Month lengths of the years 2080 to 2090 BS, from the data table of the npm package
// nepali-date-converter; the anchor: 1 Baisakh 2080 BS is 14 April 2023 AD.
var BS_FIRST_YEAR = 2080;
var BS_MONTH_DAYS = [
  [31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30],
  [31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31],
  [31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30],
  [31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30],
  [31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31],
  [30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31],
  [31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30],
  [31, 31, 32, 31, 31, 31, 30, 30, 29, 30, 30, 30],
  [30, 31, 32, 32, 30, 31, 30, 30, 29, 30, 30, 30],
  [30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30],
  [30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30]
];
var BS_MONTHS = ["Baisakh", "Jestha", "Asar", "Shrawan", "Bhadra", "Aswin",
  "Kartik", "Mangsir", "Poush", "Magh", "Falgun", "Chaitra"];
var WEEKDAYS = ["Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"];

// The BS date of a Date's calendar day: {year, month (0 = Baisakh), day, monthDays},
// or null outside the table's years.
function toBS(date) {
  var days = Math.round((Date.UTC(date.getFullYear(), date.getMonth(), date.getDate())
      - Date.UTC(2023, 3, 14)) / 86400000);
  if (days < 0) return null;
  for (var y = 0; y < BS_MONTH_DAYS.length; y++) {
    for (var m = 0; m < 12; m++) {
      var monthDays = BS_MONTH_DAYS[y][m];
      if (days < monthDays) return { year: BS_FIRST_YEAR + y, month: m, day: days + 1, monthDays: monthDays };
      days -= monthDays;
    }
  }
  return null;
}

if (typeof module != "undefined") module.exports = { toBS: toBS };
