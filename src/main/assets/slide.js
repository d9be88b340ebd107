(function(){var b=window.JsFlingWork;if(!b||window.__slideOn)return;window.__slideOn=1;var t=0;function end(){t=0;b.end();}
window.addEventListener('touchmove',function(){if(!t)b.move();clearTimeout(t);t=setTimeout(end,300);},{passive:true});
window.addEventListener('scroll',function(){if(!t)b.move();clearTimeout(t);t=setTimeout(end,300);},{passive:true});
window.addEventListener('touchend',function(){if(!t)b.unmove();});})();
