window.dhb = window.dhb || {};
window.dhb.postMessage = function (type) { android.postMessage(String(type)); };
